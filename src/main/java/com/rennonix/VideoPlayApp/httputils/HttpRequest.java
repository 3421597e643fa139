/*
 * Mutable description of one HTTP request, holding its URL, an optional parameter string, connect
 * and read timeouts, and a header map. Callers build it and then adjust timeouts and headers
 * through the setters, and toString lists every field.
 */
package com.rennonix.VideoPlayApp.httputils;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest<T> {

    @Override
    public String toString() {
        return "HttpRequest{" +
                "url='" + url + '\'' +
                ", connectTimeout=" + connectTimeout +
                ", readTimeout=" + readTimeout +
                ", parasStr='" + parasStr + '\'' +
                ", requestProperties=" + requestProperties +
                ", mClazz=" + mClazz +
                '}';
    }

    private Class<T> mClazz;
    private String url;

    private int connectTimeout;
    private int readTimeout;

    private String parasStr;
    private Map<String, String> requestProperties;


    public HttpRequest(String url) {
        this.url = url;
        // -1 marks a timeout as unset; because the setters reject negatives, -1 can come only from
        // the constructors, while 0 is always a value a caller chose.
        connectTimeout = -1;
        readTimeout = -1;
        requestProperties = new HashMap<>();
    }

    public HttpRequest(String url, String parasStr) {
        this.url = url;
        this.parasStr = parasStr;
        connectTimeout = -1;
        readTimeout = -1;
        requestProperties = new HashMap<>();
    }

    public String getUrl() {
        return url;
    }

    public Class<T> getClazz() {
        return mClazz;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int timeoutMillis) {
        // A negative value throws IllegalArgumentException and leaves the old timeout in place.
        if (timeoutMillis < 0) {
            throw new IllegalArgumentException("timeout can not be negative");
        }
        this.connectTimeout = timeoutMillis;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int timeoutMillis) {
        if (timeoutMillis < 0) {
            throw new IllegalArgumentException("timeout can not be negative");
        }
        this.readTimeout = timeoutMillis;
    }

    public void setParasStr(String parasJson) {
        this.parasStr = parasJson;
    }

    public String getParasStr() {
        return parasStr;
    }

    public void setRequestProperty(String field, String newValue) {
        // Uses HashMap put, so setting a field twice keeps only the last value, and header names
        // are matched as case-sensitive keys here.
        requestProperties.put(field, newValue);
    }

    public String getRequestProperty(String field) {
        return requestProperties.get(field);
    }

    public void setUserAgent(String value) {
        requestProperties.put("User-Agent", value);
    }

    /**
     * Returns the live map, so changes made through it alter this request's headers.
     */
    public Map<String, String> getRequestProperties() {
        return requestProperties;
    }

    public void setRequestProperties(Map<String, String> requestProperties) {
        // Replaces the map wholesale; later setRequestProperty calls write into the caller's map,
        // and a null map makes them throw NullPointerException.
        this.requestProperties = requestProperties;
    }
}
