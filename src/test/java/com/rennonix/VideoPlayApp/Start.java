/*
 * Resolves the launcher activity from the app's own package manager and drives it through
 * Robolectric's full lifecycle before reading the React context, because that context only exists
 * once the activity has started. Module names and Const are read after that start. The optional
 * post answers through a callback that may come later, so the answer is passed through a blocking
 * queue that the test thread waits on.
 */
package com.rennonix.VideoPlayApp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.ReactContext;
import com.rennonix.VideoPlayApp.reactnative.common.NetRequest;
import com.rennonix.VideoPlayApp.utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The app's start here. Boots the app in Robolectric as Android would, from the launcher intent of
 * its own manifest, then plays the JS bundle's part: prints the React root, the native modules
 * registered for JS and the Const fields filled at start, and given -Durl=... calls NetRequest.post
 * on it with -Dparam=... as JS would. Run: mvn -q test -Dtest=Start [-Durl=... -Dparam=...]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives null when the manifest declares no launcher activity, and the next line then fails
        // with a NullPointerException.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> launched = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible; the cast throws unless the
        // launcher is MainActivity.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(launched, launcher).setup().get();
        ReactContext context = ((MainApplication) activity.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();

        System.out.println(activity.getClass().getName() + " running in " + activity.getApplication().getClass().getName());
        System.out.println("React root: " + activity.getMainComponentName());
        // The TreeSet sorts the module names, so the printed list has the same order on every run.
        System.out.println("Native modules: " + new TreeSet<>(context.nativeModules.keySet()));
        System.out.println("Const: IMEI=" + Const.IMEI + " MAC=" + Const.MAC
                + " VERSIONNAME=" + Const.VERSIONNAME + " VERSIONCODE=" + Const.VERSIONCODE);

        String url = System.getProperty("url");
        if (url != null) {
            BlockingQueue<List<Object>> answers = new LinkedBlockingQueue<>();
            // param is null when -Dparam is not given and is passed on as is; if no NetRequest
            // module is registered, getNativeModule gives null and this line throws.
            context.getNativeModule(NetRequest.class).post(url, System.getProperty("param"),
                    args -> answers.add(Arrays.asList(args)));
            // poll gives null after 60 seconds without an answer, which is printed rather than
            // failing the run; only the first answer is printed.
            System.out.println("NetRequest.post answered: " + answers.poll(60, TimeUnit.SECONDS));
        }
    }
}
