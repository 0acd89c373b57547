/*
 * Validates a mobile number by passing it to ValidateUtils.isPhoneNumber, whose rule decides the
 * result.
 */
package cn.alrino.oggs.util;

import cn.alrino.ggs.utillibrary.validate.ValidateUtils;

/**
 * 正则校验（手机号规则见 ValidateUtils）
 */
public class RegexUtils {

    public static boolean checkMobile(String mobile) {
        return ValidateUtils.isPhoneNumber(mobile);
    }
}
