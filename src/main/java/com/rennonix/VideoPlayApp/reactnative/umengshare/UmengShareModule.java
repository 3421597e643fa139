/*
 * Lets React Native JavaScript share text, images, music, video and a link to WeChat, WeChat
 * Moments, QQ, QZone or Weibo. Each share2 method fixes the platform and hands a JSON string to
 * doShare. doShare moves onto the current activity's UI thread, builds a ShareAction from the JSON
 * keys through genShareAction, and starts the share. The result comes back through the JS callback
 * as a code plus the platform name, using the codes that getConstants exports as success, failed
 * and cancle.
 */
package com.rennonix.VideoPlayApp.reactnative.umengshare;

import android.graphics.BitmapFactory;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.rennonix.VideoPlayApp.R;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONObject;

public class UmengShareModule extends ReactContextBaseJavaModule {

    /**
     * JSON keys read by genShareAction. Whether a key is present, not what its value is, decides
     * whether that part of the share is added.
     */
    public static final String CONTENT = "content";
    public static final String TITLE = "title";

    public static final String IMAGE_REMOTE_URL = "remote_image_url";
    public static final String IMAGE_LOCAL_PATH = "local_image_path";
    public static final String MUSIC_TITLE = "music_title";
    public static final String MUSIC_THUMB_URL = "music_thumb_url";
    public static final String MUSIC_AUTHOR = "music_author";
    public static final String MUSIC_URL = "music_url";
    public static final String VIDEO_TITLE = "video_title";
    public static final String VIDEO_THUMB_URL = "video_thumb_url";
    public static final String VIDEO_URL = "video_url";

    public static final String TARGET_URL = "target_url";

    /**
     * Result codes passed as the first callback argument; JS reads them through the exported
     * constants.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_CANCLE = 1;


    public UmengShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "UmengShare";
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // Only the content and title keys are exported, each mapped to its own name. The media and
        // link keys must therefore be written in JS as literal strings, such as remote_image_url.
        Map<String, Object> constants = new HashMap<String, Object>();
        constants.put(CONTENT, CONTENT);
        constants.put(TITLE, TITLE);
        constants.put("success", RESULT_SUCCESS);
        constants.put("failed", RESULT_FAILED);
        constants.put("cancle", RESULT_CANCLE);
        return constants;
    }

    @ReactMethod
    public void share2Weixin(String json, Callback callback) {
        doShare(SHARE_MEDIA.WEIXIN, json, callback);
    }

    @ReactMethod
    public void share2QQ(String json, Callback callback) {
        doShare(SHARE_MEDIA.QQ, json, callback);
    }

    @ReactMethod
    public void share2QZone(String json, Callback callback) {
        doShare(SHARE_MEDIA.QZONE, json, callback);
    }

    @ReactMethod
    public void share2WeixinCircle(String json, Callback callback) {
        doShare(SHARE_MEDIA.WEIXIN_CIRCLE, json, callback);
    }

    @ReactMethod
    public void share2Weibo(String json, Callback callback) {
        doShare(SHARE_MEDIA.SINA, json, callback);
    }


    /**
     * A null json fails at once, on the calling thread, with the requested platform name.
     * Otherwise all the work, including building the action, runs on the UI thread of the activity
     * that is current at call time, so that activity must not be null here.
     */
    private void doShare(final SHARE_MEDIA share_media, final String json, final Callback callback) {
        if (json == null) {
            callback.invoke(RESULT_FAILED, share_media.toString());
        } else {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject object = new JSONObject(json);
                        final ShareAction shareAction = genShareAction(object);
                        shareAction.setPlatform(share_media);
                        // Each listener outcome maps to one code: onResult to 0, onError to -1 and
                        // onCancel to 1, each sent with the platform the SDK reports.
                        shareAction.setCallback(new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                //"分享成功"
                                callback.invoke(RESULT_SUCCESS, platform.toString());
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                //分享失败
                                callback.invoke(RESULT_FAILED, platform.toString());
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                //分享取消
                                callback.invoke(RESULT_CANCLE, platform.toString());
                            }
                        }).share();
                    } catch (Exception e) {
                        // Malformed JSON, or any exception while building or starting the share,
                        // reports -1 with the requested platform rather than a reported one.
                        e.printStackTrace();
                        callback.invoke(RESULT_FAILED, share_media.toString());
                    }
                }
            });
        }
    }


    /**
     * Builds the share from whichever keys are present. For example, {"title":"T","video_url":"v"}
     * yields a titled video whose thumbnail falls back to the app's logo drawable, because
     * video_thumb_url is absent.
     */
    private ShareAction genShareAction(JSONObject object) {
        ShareAction shareAction = new ShareAction(getCurrentActivity());
        if (object.has(CONTENT)) {
            shareAction.withText(object.optString(CONTENT));
        }
        if (object.has(TITLE)) {
            shareAction.withTitle(object.optString(TITLE));
        }
        UMImage image = null;
        if (object.has(IMAGE_REMOTE_URL)) {
            image = new UMImage(getCurrentActivity(), object.optString(IMAGE_REMOTE_URL));
            shareAction.withMedia(image);
        }
        // When both image keys are given, withMedia is called twice: first with the remote URL
        // image, then with the bitmap decoded from the local file path.
        if (object.has(IMAGE_LOCAL_PATH)) {
            image = new UMImage(getCurrentActivity(), BitmapFactory.decodeFile(object.optString(IMAGE_LOCAL_PATH)));
            shareAction.withMedia(image);
        }
        // Music is added only when music_url exists; its title, thumbnail URL and author are
        // optional and are skipped when missing.
        if (object.has(MUSIC_URL)) {
            UMusic music = new UMusic(object.optString(MUSIC_URL));
            if (object.has(MUSIC_TITLE)) {
                music.setTitle(object.optString(MUSIC_TITLE));
            }
            if (object.has(MUSIC_THUMB_URL)) {
                music.setThumb(object.optString(MUSIC_THUMB_URL));
            }
            if (object.has(MUSIC_AUTHOR)) {
                music.setAuthor(object.optString(MUSIC_AUTHOR));
            }
            shareAction.withMedia(music);
        }

        if (object.has(VIDEO_URL)) {
            UMVideo video = new UMVideo(object.optString(VIDEO_URL));
            if (object.has(VIDEO_TITLE)) {
                video.setTitle(object.optString(VIDEO_TITLE));
            }
            if (object.has(VIDEO_THUMB_URL)) {
                video.setThumb(object.optString(VIDEO_THUMB_URL));
            } else {
                video.setThumb(new UMImage(getCurrentActivity(), BitmapFactory.decodeResource(getCurrentActivity().getResources(), R.drawable.logo)));
            }
            shareAction.withMedia(video);
        }
        // The link is applied last, whatever media were attached.
        if (object.has(TARGET_URL)) {
            shareAction.withTargetUrl(object.optString(TARGET_URL));
        }
        return shareAction;
    }


}
