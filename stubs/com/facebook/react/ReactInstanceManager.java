// Stand-in for React Native's ReactInstanceManager. The real one loads the JS bundle into a native
// bridge, which can't run on a JVM: this one creates the React context and every package's modules
// when the first ReactActivity starts, and keeps the context's current activity.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public class ReactInstanceManager {
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private ReactApplicationContext mCurrentReactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mApplication = application;
        mPackages = packages;
    }

    void onHostResume(Activity activity) {
        if (mCurrentReactContext == null) {
            ReactApplicationContext context = new ReactApplicationContext(mApplication);
            for (ReactPackage reactPackage : mPackages) {
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    // A later module with the same name silently replaces the earlier one; React
                    // Native throws on such a clash unless the module allows overriding.
                    context.nativeModules.put(module.getName(), module);
                }
            }
            mCurrentReactContext = context;
        }
        mCurrentReactContext.currentActivity = activity;
    }

    void onHostDestroy(Activity activity) {
        if (mCurrentReactContext != null && mCurrentReactContext.currentActivity == activity) {
            mCurrentReactContext.currentActivity = null;
        }
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }
}
