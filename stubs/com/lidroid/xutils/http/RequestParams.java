// Stands in for xUtils 2 (com.lidroid.xutils.http.RequestParams): query-string, body (String or File) and header pairs.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private final List<Map.Entry<String, String>> queryStringParams = new ArrayList<>();
    private final List<Map.Entry<String, Object>> bodyParams = new ArrayList<>();
    private final List<Map.Entry<String, String>> headers = new ArrayList<>();

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new SimpleImmutableEntry<>(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new SimpleImmutableEntry<>(name, value));
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new SimpleImmutableEntry<>(name, file));
    }

    public void addHeader(String name, String value) {
        headers.add(new SimpleImmutableEntry<>(name, value));
    }

    public List<Map.Entry<String, String>> getQueryStringParams() {
        return queryStringParams;
    }

    /** Values are String or File. */
    public List<Map.Entry<String, Object>> getBodyParams() {
        return bodyParams;
    }

    public List<Map.Entry<String, String>> getHeaders() {
        return headers;
    }
}
