// Stand-in for the Umeng share SDK's UMVideo: a video given by URL, its thumb a URL or an image.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        super(url);
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
