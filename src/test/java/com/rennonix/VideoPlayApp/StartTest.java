/*
 * Runs against the activity and React context inherited from AppTestBase and checks what the start
 * left behind. It checks the version fields in Const, and that a second MainActivity that is not
 * its task's root finishes itself during create. It also checks that JS can reach exactly six
 * modules by name, with the started activity as current.
 */
package com.rennonix.VideoPlayApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.rennonix.VideoPlayApp.reactnative.common.NetRequest;
import com.rennonix.VideoPlayApp.utils.Const;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;

public class StartTest extends AppTestBase {

    @Test
    public void startFillsConstAndOnlyTheTaskRootStays() {
        assertEquals("1.0", Const.VERSIONNAME);
        assertEquals(1, Const.VERSIONCODE);
        assertFalse(activity.isFinishing());

        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class);
        // Must be set before create(), because the finishing happens inside create, as the next
        // assertion expects.
        shadowOf(second.get()).setIsTaskRoot(false);
        assertTrue(second.create().get().isFinishing());
    }

    @Test
    public void jsReachesTheSixModulesByName() {
        // Equality with the whole key set fails on an extra module as well as on a missing one.
        assertEquals(Set.of("DownloadFilesManager", "NetRequest", "PhotoPicker", "PollRequest", "UmengAnalytics",
                "UmengShare"), context.nativeModules.keySet());
        assertEquals("NetRequest", context.getNativeModule(NetRequest.class).getName());
        assertEquals(activity, context.getCurrentActivity());
    }
}
