package com.solneria.rn.share;

/**
 * What is shared, as JavaScript's share parameters give it (read with Gson): a link (url, title,
 * text, thumbImage), an image (shareImage, with thumbImage as its thumbnail), or a WeChat
 * mini-program card (url as the fallback page, path = page in the mini-program, userName = the
 * mini-program's original id). Images are URLs, local file paths or base64 data.
 */
public class ShareVO {
    private String title;
    private String text;
    private String url;
    private String shareImage;
    private String thumbImage;
    private String path;
    private String userName;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public String getPath() {
        return path;
    }

    public String getUserName() {
        return userName;
    }
}
