package cn.alrino.oggs.bean;

import java.io.Serializable;

/**
 * 参与辅导的人--Model
 */
@SuppressWarnings("serial")
public class JoinModel implements Serializable {
}
