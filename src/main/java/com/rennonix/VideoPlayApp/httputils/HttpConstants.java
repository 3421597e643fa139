/*
 * Lower-case HTTP header names for cache control and expiry, kept as shared constants.
 */
package com.rennonix.VideoPlayApp.httputils;

public class HttpConstants {
    public static final String CACHE_CONTROL = "cache-control";
    public static final String EXPIRES = "expires";
}
