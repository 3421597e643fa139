// Stand-in for React Native's ReadableMap: a JS object handed to native code.
package com.facebook.react.bridge;

/**
 * Offers only string reads, unlike React Native's.
 */
public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    ReadableMapKeySetIterator keySetIterator();
}
