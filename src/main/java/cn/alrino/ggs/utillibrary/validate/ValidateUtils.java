/*
 * Validates input strings against precompiled patterns; null input yields false instead of an
 * exception.
 */
package cn.alrino.ggs.utillibrary.validate;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidateUtils {
    /**
     * matches() needs the whole string to fit, so "+86" prefixes or trailing spaces fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 11 位大陆手机号，1 开头，第二位 3-9
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }
}
