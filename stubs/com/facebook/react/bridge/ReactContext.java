// Stand-in for React Native's ReactContext. The real one talks to JS over the native bridge: this one
// holds the native modules by JS name and the current activity, and keeps each call made to a JS
// module (such as an emitted event) in jsCalls, where the JS side (the start class, tests) reads it.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class ReactContext extends ContextWrapper {
    public final Map<String, NativeModule> nativeModules = new ConcurrentHashMap<>();
    public final BlockingQueue<List<Object>> jsCalls = new LinkedBlockingQueue<>();
    public Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules.values()) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    // Keeps only the arguments, not the method name, and sends nothing to JS,
                    // where React Native queues the call over the bridge.
                    jsCalls.add(Arrays.asList(args));
                    return null;
                }));
    }
}
