// Stand-in for React Native's ReactActivity: starts the app's React instance for its root component
// and tells it which activity is current.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {

    protected abstract String getMainComponentName();

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) getApplication()).getReactNativeHost();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resumes the host already at create, unlike React Native, which does so in onResume.
        getReactNativeHost().getReactInstanceManager().onHostResume(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactNativeHost().getReactInstanceManager().onHostResume(this);
    }

    @Override
    protected void onDestroy() {
        getReactNativeHost().getReactInstanceManager().onHostDestroy(this);
        super.onDestroy();
    }
}
