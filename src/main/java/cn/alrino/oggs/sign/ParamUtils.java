/*
 * Builds a deterministic string from a parameter map by putting the keys in order.
 */
package cn.alrino.oggs.sign;

import java.util.Map;
import java.util.TreeMap;

/**
 * 签名用的参数串：按参数名排序后拼成 name=value&name=value，空值按空串
 */
public class ParamUtils {

    public static String joinParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys in case-sensitive String order and throws on a null key. Values
        // are not URL-encoded. For example, {b=2, a=1, c=null} gives "a=1&b=2&c=", and an empty
        // map gives "".
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return sb.toString();
    }

    public static String toSignString(Map<String, String> params) {
        // Gives the same output as joinParams.
        return joinParams(params);
    }
}
