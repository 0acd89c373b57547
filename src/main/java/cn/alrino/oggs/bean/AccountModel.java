package cn.alrino.oggs.bean;

/**
 * 我的任务：账户（果币余额、经验值）
 */
public class AccountModel {
    private float balance;// 果币
    private int exp;// 经验值
}
