/*
 * Carries one request's outcome from HttpUtil to its callers, who check the code first to tell
 * success, an HTTP failure and -1 apart; nothing changes either field after construction.
 */
package com.rennonix.VideoPlayApp.httputils;

/**
 * The status code of one request and its body. A request that got no answer has code -1.
 */
public class HttpResponse {
    private int responseCode;
    private String responseBody;

    public HttpResponse(int responseCode, String responseBody) {
        this.responseCode = responseCode;
        this.responseBody = responseBody;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
