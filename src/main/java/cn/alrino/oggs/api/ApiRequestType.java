/*
 * Wraps an immutable int request-type code that is exposed only through its getter.
 */
package cn.alrino.oggs.api;

/**
 * 请求类型编号，随结果交给回调的 setRequestType
 */
public class ApiRequestType {
    private final int type;

    public ApiRequestType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
