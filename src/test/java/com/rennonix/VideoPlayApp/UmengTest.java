/*
 * Drives the Umeng share and analytics modules as JS would, and reads what reached the SDK from
 * the static records ShareAction.shared, MobclickAgent.calls and PlatformConfig.configs. Because
 * those records are static and outlive a single test, the share test reads the last entries and
 * the analytics test clears its list first. The third test checks the keys handed over at start
 * and that the Weibo callback activity resolves and opens.
 */
package com.rennonix.VideoPlayApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.rennonix.VideoPlayApp.reactnative.umengshare.UmengAnalizeModule;
import com.rennonix.VideoPlayApp.reactnative.umengshare.UmengShareModule;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class UmengTest extends AppTestBase {

    @Test
    public void shareCarriesTheJsonAndAnswersWithThePlatform() {
        UmengShareModule share = context.getNativeModule(UmengShareModule.class);
        // Each callback invocation is kept as a list, so the four shares below leave four entries
        // in call order.
        List<List<Object>> answers = new ArrayList<>();

        // Each JSON key lands on one ShareAction field: content as text, title as title,
        // remote_image_url as the first media's URL, and target_url as the target URL.
        share.share2Weixin("{\"content\":\"c\",\"title\":\"t\",\"remote_image_url\":\"http://i/1.png\","
                + "\"target_url\":\"http://t\"}", args -> answers.add(Arrays.asList(args)));
        // Read from the end because shared also holds actions from earlier tests.
        ShareAction weixin = ShareAction.shared.get(ShareAction.shared.size() - 1);
        assertEquals(Arrays.asList("c", "t", "http://i/1.png", "http://t"),
                Arrays.asList(weixin.text, weixin.title, weixin.media.get(0).url, weixin.targetUrl));

        share.share2Weibo("{\"video_url\":\"http://v\"}", args -> answers.add(Arrays.asList(args)));
        UMVideo video = (UMVideo) ShareAction.shared.get(ShareAction.shared.size() - 1).media.get(0);
        // Given only video_url, the shared video still carries a thumb, a bitmap image 48 pixels
        // wide.
        assertEquals(48, ((UMImage) video.thumb).bitmap.getWidth());

        // A null or unparsable JSON string is not thrown back to JS; the callback still answers,
        // with -1.
        share.share2QQ(null, args -> answers.add(Arrays.asList(args)));
        share.share2QZone("{not json", args -> answers.add(Arrays.asList(args)));
        // Each answer is a code and the platform's SHARE_MEDIA name: 0 for the two shares that
        // went out and -1 for the two bad inputs; Weibo answers as SINA.
        assertEquals(Arrays.asList(Arrays.asList(0, "WEIXIN"), Arrays.asList(0, "SINA"), Arrays.asList(-1, "QQ"),
                Arrays.asList(-1, "QZONE")), answers);
    }

    @Test
    public void analyticsCallsReachTheSdk() {
        UmengAnalizeModule analytics = context.getNativeModule(UmengAnalizeModule.class);
        MobclickAgent.calls.clear();
        analytics.onPageStart("home");
        analytics.onPageEnd("home");
        analytics.onProfileSignIn("u1");
        // The two-argument sign-in reaches the SDK as onProfileSignIn, with the provider first.
        analytics.onProfileSignInWithOthers("QQ", "u2");
        analytics.onProfileSignOff();
        analytics.enableEncrypt(true);
        analytics.onEvent("play");
        WritableMap data = Arguments.createMap();
        data.putString("id", "7");
        // The WritableMap reaches the SDK as a map of strings, as the expected Map.of("id", "7")
        // below shows.
        analytics.onEventWithData("play", data);
        // Pausing and resuming must add onPause and then onResume, each carrying the activity
        // itself, so the activity forwards its lifecycle to the analytics SDK.
        controller.pause().resume();

        // List equality also checks order, so an extra call or two swapped calls fail; both
        // onEvent calls carry the current activity as their context.
        assertEquals(Arrays.asList(Arrays.asList("onPageStart", "home"), Arrays.asList("onPageEnd", "home"),
                Arrays.asList("onProfileSignIn", "u1"), Arrays.asList("onProfileSignIn", "QQ", "u2"),
                Arrays.asList("onProfileSignOff"), Arrays.asList("enableEncrypt", true),
                Arrays.asList("onEvent", activity, "play"), Arrays.asList("onEvent", activity, "play", Map.of("id", "7")),
                Arrays.asList("onPause", activity), Arrays.asList("onResume", activity)), MobclickAgent.calls);
    }

    @Test
    public void startHandsTheShareSdkItsKeysAndTheWeiboCallbackOpens() {
        // Nothing in this test sets these keys, so they come from the app's start.
        assertArrayEquals(new String[]{"YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET"},
                PlatformConfig.configs.get(SHARE_MEDIA.WEIXIN));
        assertArrayEquals(new String[]{"YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET"},
                PlatformConfig.configs.get(SHARE_MEDIA.SINA));
        // The pair handed to setQQZone is kept under QZONE.
        assertArrayEquals(new String[]{"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY"}, PlatformConfig.configs.get(SHARE_MEDIA.QZONE));

        Intent callback = new Intent().setClassName(activity, WBShareActivity.class.getName());
        // Non-null only if the manifest declares WBShareActivity.
        assertNotNull(activity.getPackageManager().resolveActivity(callback, 0));
        // The callback activity goes through setup() without finishing itself.
        assertFalse(Robolectric.buildActivity(WBShareActivity.class, callback).setup().get().isFinishing());
    }
}
