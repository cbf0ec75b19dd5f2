// Stand-in for Umeng share's ShareAction. WeChat cannot be reached here: share() records the
// request in `requests` and answers through the callback on the main thread as `answer` says
// (success unless a test sets ERROR or CANCEL).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {

    public enum Answer { RESULT, ERROR, CANCEL }

    public static final List<ShareAction> requests = Collections.synchronizedList(new ArrayList<>());
    public static volatile Answer answer = Answer.RESULT;

    public final Activity activity;
    public SHARE_MEDIA platform;
    public String text;
    public Object media;
    public UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(com.umeng.socialize.media.UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(com.umeng.socialize.media.UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(com.umeng.socialize.media.UMMin min) {
        this.media = min;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        requests.add(this);
        final UMShareListener listener = callback;
        if (listener == null) {
            return;
        }
        // Unlike Umeng, whose share() hands the request to the target app, this stub reads answer
        // here, so changing it later leaves an already posted request unchanged.
        final Answer result = answer;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (result == Answer.ERROR) {
                listener.onError(platform, new Throwable("分享失败"));
            } else if (result == Answer.CANCEL) {
                listener.onCancel(platform);
            } else {
                listener.onResult(platform);
            }
        });
    }
}
