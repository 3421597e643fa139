/*
 * Registers the app's six native modules with React Native, building one fresh instance of each
 * around the given application context on every call. Tests look these instances up by class
 * through getNativeModule.
 */
package com.rennonix.VideoPlayApp.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.rennonix.VideoPlayApp.reactnative.common.DownloadFilesManager;
import com.rennonix.VideoPlayApp.reactnative.common.NetRequest;
import com.rennonix.VideoPlayApp.reactnative.common.PhotoPicker;
import com.rennonix.VideoPlayApp.reactnative.common.PollRequest;
import com.rennonix.VideoPlayApp.reactnative.umengshare.UmengAnalizeModule;
import com.rennonix.VideoPlayApp.reactnative.umengshare.UmengShareModule;

import java.util.Arrays;
import java.util.List;

/**
 * Hands JS this app's own native modules.
 */
public class NativePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The explicit type argument makes this a List<NativeModule> rather than a list of the six
        // classes' common supertype. Arrays.asList returns a fixed-size list.
        return Arrays.<NativeModule>asList(
                new DownloadFilesManager(reactContext),
                new NetRequest(reactContext),
                new PhotoPicker(reactContext),
                new PollRequest(reactContext),
                new UmengAnalizeModule(reactContext),
                new UmengShareModule(reactContext)
        );
    }
}
