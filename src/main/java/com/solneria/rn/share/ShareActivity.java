/*
 * Hosts the share dialog without a transition animation. On creation it shows or reuses a
 * ShareDialogFragment and reads a JSON ShareVO stored in AppInitializer under SHARE_INFO_KEY. When
 * a target is picked, the dialog shares that info with shareListener, and any dismissal finishes
 * the activity.
 */
package com.solneria.rn.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.solneria.util.util.gson.GsonUtil;
import com.pd.sdk.AppInitializer;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareActivity extends FragmentActivity {

    public final static String SHARE_INFO_KEY = "uMeng_share_info";

    public ShareDialogFragment shareDialog;

    // 分享信息
    public ShareVO shareInfo;

    /**
     * @param activity 必须传
     */
    public static void start(Activity activity) {
        // No extras are passed, so the share info must already be stored under SHARE_INFO_KEY.
        Intent starter = new Intent(activity, ShareActivity.class);
        activity.startActivity(starter);
        activity.overridePendingTransition(0,0);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After the activity is recreated the fragment manager still holds the dialog, so it is
        // reused by tag instead of showing a second one.
        shareDialog = (ShareDialogFragment) getSupportFragmentManager().findFragmentByTag("shareDialog");
        if (shareDialog == null) {
            shareDialog = new ShareDialogFragment();
            shareDialog.show(getSupportFragmentManager(), "shareDialog");
        }
        // The listener is set on every create because a reused fragment still points to the old
        // activity.
        shareDialog.setListener(new ShareDialogFragment.ShareDialogListener() {
            @Override
            public void onMediaSelected(SHARE_MEDIA shareMedia) {
                shareDialog.shareContent(shareInfo, shareListener);
            }
            @Override
            public void onDismiss() {
                // Both the click handlers and the fragment's onDestroy call onDismiss, so this
                // check stops a second finish.
                if(!isFinishing()) {
                    finish();
                }
            }
        });


        String jsonStr = AppInitializer.getInstance().getString(SHARE_INFO_KEY, "");
        // Parsed after the listener is set; that is fine because onMediaSelected reads shareInfo
        // only when a target is tapped.
        shareInfo = GsonUtil.jsonToBean(jsonStr, ShareVO.class);
    }

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(0,0);
    }

    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

            // Only success gives feedback; start, error and cancel do nothing.
            Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

}
