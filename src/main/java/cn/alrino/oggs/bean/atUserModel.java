/*
 * Serializable marker type with no fields beyond its serialization version.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;

/**
 * 动态中@的用户
 */
public class atUserModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
