/*
 * Builds the app-wide React Native host. At process start, before any activity runs, it also
 * configures the sharing keys and records device and version details in Const.
 */
package com.rennonix.VideoPlayApp;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.umeng.socialize.PlatformConfig;
import com.rennonix.VideoPlayApp.reactnative.NativePackage;
import com.rennonix.VideoPlayApp.utils.Const;
import com.rennonix.VideoPlayApp.utils.DeviceUtil;

import java.util.Arrays;
import java.util.List;

import org.pgsqlite.SQLitePluginPackage;

public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected boolean getUseDeveloperSupport() {
            // With developer support off, the bundle is loaded from the app's assets rather than
            // from a development server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Only modules from these four packages are exposed to JavaScript; NativePackage comes
            // from this app's own reactnative package.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new RNDeviceInfo(),
                    new SQLitePluginPackage(),
                    new NativePackage()
            );
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // App keys for WeChat, Sina Weibo and QQ Zone sharing are handed to the share library.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        Const.IMEI = DeviceUtil.getDeviceID(this);
        Const.MAC = DeviceUtil.getMacAddress();
        Const.VERSIONNAME = DeviceUtil.getVersionName(this)[0];
        // getVersionName returns an array with the name at index 0 and the code as text at index
        // 1; parseInt throws NumberFormatException if that text is not an integer, which aborts
        // onCreate.
        Const.VERSIONCODE = Integer.parseInt(DeviceUtil.getVersionName(this)[1]);


    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
