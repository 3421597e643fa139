// Stand-in for the Umeng share SDK's UMusic: music given by URL.
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {
    public String author;

    public UMusic(String url) {
        super(url);
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
