// Stand-in for the Umeng share SDK's base of shared media: a URL, a title and a thumb.
package com.umeng.socialize.media;

public class BaseMediaObject {
    public final String url;
    public String title;
    public Object thumb;

    public BaseMediaObject(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
