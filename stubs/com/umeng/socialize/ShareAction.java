// Stand-in for the Umeng share SDK's ShareAction. The share service is not rebuilt: share() keeps the
// action in shared, where tests read what it carried, and answers its listener once: onResult when a
// platform and something to share were given, else onError.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShareAction {
    public static final List<ShareAction> shared = new CopyOnWriteArrayList<>();

    public String text;
    public String title;
    public String targetUrl;
    public final List<BaseMediaObject> media = new ArrayList<>();
    public SHARE_MEDIA platform;
    private UMShareListener listener;

    /**
     * Ignores the activity, which the Umeng SDK uses to open the platform's app.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media.add(media);
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        shared.add(this);
        if (platform != null && (text != null || !media.isEmpty())) {
            // Answers before share returns, where the real SDK answers once the platform's app
            // comes back.
            listener.onResult(platform);
        } else {
            listener.onError(platform, new IllegalStateException("nothing to share"));
        }
    }
}
