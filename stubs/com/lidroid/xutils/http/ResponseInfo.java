// Stands in for xUtils 2 (com.lidroid.xutils.http.ResponseInfo).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
