/*
 * Mutable holder for shared content; the image is kept as an Object so it can be either a URL
 * string or a boxed resource id.
 */
package com.android.sharelib;

/**
 * 分享内容：标题、正文、链接和图片（图片为 url 字符串或资源 id）
 */
public class ShareModel {

    private String title;
    private String content;
    private String targetUrl;
    private Object imageMedia;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /**
     * Callers must check whether the result is a String or an Integer; it is null until one of the
     * setters runs.
     */
    public Object getImageMedia() {
        return imageMedia;
    }

    /**
     * Both setters write the same field, so whichever one is called last decides the image.
     */
    public void setImageMedia(String url) {
        this.imageMedia = url;
    }

    public void setImageMedia(int resId) {
        this.imageMedia = resId;
    }
}
