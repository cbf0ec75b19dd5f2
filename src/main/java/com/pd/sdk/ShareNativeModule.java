/*
 * Each bridge method records its tracking events first, then needs a current Activity, then turns
 * the parameters map into a ShareVO. share and shareMiniprogram hand that ShareVO to ShareManager
 * with a promise-settling listener. shareDialog instead passes it to ShareActivity as stored JSON.
 */
package com.pd.sdk;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.rxhui.android_log_sdk.LogCollectorManager;
import com.solneria.rn.NativeJHShareModuleSpec;
import com.solneria.rn.share.ShareActivity;
import com.solneria.rn.share.ShareVO;
import com.solneria.util.util.gson.GsonUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Sharing for JavaScript ("JHShareModule"). The parameters map becomes a ShareVO; the events map
 * is the tracking payload and is recorded through the log collector. share and shareMiniprogram
 * settle with the share SDK's answer (success resolves true, error and cancel reject);
 * shareDialog resolves true once the share screen is opened.
 */
public class ShareNativeModule extends NativeJHShareModuleSpec {

    public ShareNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * channel is a SHARE_MEDIA name: "WEIXIN" (friends) or "WEIXIN_CIRCLE" (Moments), any case.
     */
    @Override
    public void share(String channel, ReadableMap parameters, ReadableMap events, Promise promise) {
        // Recorded before any check, so calls rejected below are logged too.
        recordEvents("share", events);
        SHARE_MEDIA media = toMedia(channel);
        // toMedia matches the name of any SHARE_MEDIA constant; a null or unknown channel gives
        // null and is rejected here.
        if (media == null) {
            promise.reject("-1", "不支持的分享渠道: " + channel);
            return;
        }
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("-1", "无法分享");
            return;
        }
        ShareVO shareVO = toShareVO(parameters);
        // A non-empty shareImage takes priority: the image is shared with thumbImage as its
        // thumbnail, and url, title and text are not used.
        if (LogValidator.isEmpty(shareVO.getShareImage())) {
            ShareManager.getInstance().shareWithListener(activity, media, shareVO, listener(promise));
        } else {
            ShareManager.getInstance().shareImage(activity, media, shareVO.getShareImage(), shareVO.getThumbImage(), listener(promise));
        }
    }

    /**
     * Mini-program cards go to WeChat friends.
     */
    @Override
    public void shareMiniprogram(ReadableMap parameters, ReadableMap events, Promise promise) {
        recordEvents("shareMiniprogram", events);
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("-1", "无法分享");
            return;
        }
        ShareManager.getInstance().shareMiniProgram(activity, SHARE_MEDIA.WEIXIN, toShareVO(parameters), listener(promise));
    }

    @Override
    public void shareDialog(ReadableMap parameters, ReadableMap events, Promise promise) {
        recordEvents("shareDialog", events);
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("-1", "无法分享");
            return;
        }
        // start receives only the activity, so the content is handed over beforehand as JSON
        // stored under SHARE_INFO_KEY.
        AppInitializer.getInstance().putString(ShareActivity.SHARE_INFO_KEY, GsonUtil.toJson(toShareVO(parameters)));
        ShareActivity.start(activity);
        // Resolves right after starting the screen; the outcome of any share made there never
        // reaches this promise.
        promise.resolve(true);
    }

    private static ShareVO toShareVO(ReadableMap parameters) {
        // The map is written as JSON and parsed into a ShareVO, so keys match its fields by name.
        // Null parameters or a null parse give an empty ShareVO, never null.
        ShareVO shareVO = parameters == null ? null
                : GsonUtil.jsonToBean(GsonUtil.toJson(parameters.toHashMap()), ShareVO.class);
        return shareVO == null ? new ShareVO() : shareVO;
    }

    private static SHARE_MEDIA toMedia(String channel) {
        for (SHARE_MEDIA media : SHARE_MEDIA.values()) {
            // Case-insensitive, so "weixin_circle" gives WEIXIN_CIRCLE.
            if (media.name().equalsIgnoreCase(channel)) {
                return media;
            }
        }
        return null;
    }

    private static void recordEvents(String method, ReadableMap events) {
        if (events != null) {
            // The tag joins the module NAME and the method, such as NAME.share; a null events map
            // records nothing.
            LogCollectorManager.sharedInstance().recordInfo(NAME + "." + method, events.toHashMap());
        }
    }

    private static UMShareListener listener(final Promise promise) {
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                promise.resolve(true);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable throwable) {
                // Uses the throwable's message when there is one, else a fixed failure text, with
                // code -1 as for the other failures.
                promise.reject("-1", throwable == null || throwable.getMessage() == null ? "分享失败" : throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                // Cancel has its own code, -2, so JavaScript can tell it apart from a failure.
                promise.reject("-2", "分享已取消");
            }
        };
    }
}
