/*
 * Builds one Umeng ShareAction per call and starts it: shareWithListener sends text or a web card,
 * shareImage an image, and shareMiniProgram a mini-program card. Every image string, main or
 * thumbnail, goes through toImage, which accepts a URL, a file path or base64 data.
 */
package com.pd.sdk;

import android.app.Activity;
import android.util.Base64;

import com.solneria.rn.share.ShareVO;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * Hands share content to the Umeng share SDK: a link card, an image, or a WeChat mini-program
 * card. The listener (may be null) gets the SDK's answer.
 */
public class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public void share(Activity activity, SHARE_MEDIA media, ShareVO shareVO) {
        shareWithListener(activity, media, shareVO, null);
    }

    /**
     * A link card when the content has a url, plain text otherwise.
     */
    public void shareWithListener(Activity activity, SHARE_MEDIA media, ShareVO shareVO, UMShareListener listener) {
        ShareAction action = new ShareAction(activity).setPlatform(media).setCallback(listener);
        // With no url, the title and thumbnail are not used; only the text is shared.
        if (LogValidator.isEmpty(shareVO.getUrl())) {
            action.withText(shareVO.getText());
        } else {
            UMWeb web = new UMWeb(shareVO.getUrl());
            web.setTitle(shareVO.getTitle());
            web.setDescription(shareVO.getText());
            if (LogValidator.isNotEmpty(shareVO.getThumbImage())) {
                web.setThumb(toImage(activity, shareVO.getThumbImage()));
            }
            action.withMedia(web);
        }
        action.share();
    }

    public void shareImage(Activity activity, SHARE_MEDIA media, String image, String thumb, UMShareListener listener) {
        UMImage umImage = toImage(activity, image);
        // An empty thumb leaves the image without a separate thumbnail.
        if (LogValidator.isNotEmpty(thumb)) {
            umImage.setThumb(toImage(activity, thumb));
        }
        new ShareAction(activity).setPlatform(media).withMedia(umImage).setCallback(listener).share();
    }

    public void shareMiniProgram(Activity activity, SHARE_MEDIA media, ShareVO shareVO, UMShareListener listener) {
        // The mini-program fields are copied from the ShareVO as they stand; the thumbnail is set
        // only when one is given.
        UMMin min = new UMMin(shareVO.getUrl());
        min.setTitle(shareVO.getTitle());
        min.setDescription(shareVO.getText());
        min.setPath(shareVO.getPath());
        min.setUserName(shareVO.getUserName());
        if (LogValidator.isNotEmpty(shareVO.getThumbImage())) {
            min.setThumb(toImage(activity, shareVO.getThumbImage()));
        }
        new ShareAction(activity).setPlatform(media).withMedia(min).setCallback(listener).share();
    }

    /**
     * An http(s) URL, an existing local file, or else base64 data (a "data:...;base64," prefix is
     * dropped).
     */
    private static UMImage toImage(Activity activity, String image) {
        // Checked first, so a URL is never tried as a file path.
        if (image.startsWith("http://") || image.startsWith("https://")) {
            return new UMImage(activity, image);
        }
        File file = new File(image);
        // isFile is false for a missing path or a folder, so such strings fall through to base64
        // decoding.
        if (file.isFile()) {
            return new UMImage(activity, file);
        }
        // Everything after the first comma is the data, so "data:image/png;base64,QUJD" leaves
        // "QUJD". A data: string with no comma gives indexOf -1, and substring(0) keeps the whole
        // string. Base64.decode throws IllegalArgumentException on bad input.
        String data = image.startsWith("data:") ? image.substring(image.indexOf(',') + 1) : image;
        return new UMImage(activity, Base64.decode(data, Base64.DEFAULT));
    }
}
