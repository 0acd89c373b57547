package cn.alrino.oggs.bean;

/**
 * 我的任务：账户
 */
public class AccountModel {
}
