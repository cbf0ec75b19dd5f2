/*
 * Runs a bank-card scan screen: onCreate sets up the BankManager singleton's scanner UI and starts
 * scanning with this activity as its DataCallBack. Results go to the static resultCallback that
 * start sets. A recognized card is passed to success, and the two failure callbacks show a toast
 * and call fail. Every callback, stream status included, finishes the activity. Call start rather
 * than launching the activity directly, so resultCallback is set first. Each start replaces the
 * previous caller's callback.
 */
package com.solneria.view.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.solneria.auth.R;
import com.solneria.rn.BaseNativeActivity;
import com.pd.sdk.BankCardCallback;

import dalravex.bankcard.BankManager;
import dalravex.bankcard.DataCallBack;
import dalravex.bankcard.EXBankCardInfo;

public final class BankScanActivity extends BaseNativeActivity implements DataCallBack {

    /**
     * Static, so it outlives the activity and is shared by all instances; when null, results are
     * dropped but the screen still closes.
     */
    public static BankCardCallback resultCallback;

    public static void start(Activity source, BankCardCallback callBack) {

        resultCallback = callBack;
        final Intent intent = new Intent(source, BankScanActivity.class);
        source.startActivity(intent);
    }


    @Override
    public void onRecognized(int i, EXBankCardInfo EXBankCardInfo) {

        if (resultCallback != null) {
            resultCallback.success(EXBankCardInfo);
        }
        // Finishing after delivery means one scan per launch; the caller must call start again to
        // scan another card.
        finish();
    }

    @Override
    public void onCameraUnavailable() {

        Toast.makeText(this, getString(R.string.scan_error_tip), Toast.LENGTH_SHORT).show();
        if (resultCallback != null) {
            resultCallback.fail(-2, getString(R.string.scan_error_tip));
        }
        finish();
    }

    /**
     * Reports code -1, while onCameraUnavailable reports -2, so the caller can tell the two failure paths
     * apart.
     */
    @Override
    public void onRecognitionFailed(int i, Bitmap bitmap) {

        Toast.makeText(this, getString(R.string.scan_error_tip), Toast.LENGTH_SHORT).show();
        if (resultCallback != null) {
            resultCallback.fail(-1, getString(R.string.scan_error_tip));
        }
        finish();
    }

    @Override
    public void onStreamStatus(int i) {
        // Any stream status value closes the screen without calling resultCallback, so in this
        // case the caller receives neither success nor fail.
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        pageParams.put("desc", "银行卡号信息识别页面");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // Every setting is applied to the singleton before startScanWithCallback, which receives
        // this activity both as the context and as the DataCallBack.
        BankManager.getInstance().setPreviewView(null);
        BankManager.getInstance().setTipVisible(false);
        BankManager.getInstance().setHintEnabled(true);
        BankManager.getInstance().setFullScreen(false);

        BankManager.getInstance().setTitle(getResources().getString(R.string.package_name));
        BankManager.getInstance().setOrientation(BankManager.supportOrientations.onlyLandscapeLeft);
        BankManager.getInstance().setTopColor(Color.parseColor("#ffffff"));

        BankManager.getInstance().setBackgroundColor(Color.parseColor("#ffffff"));
        BankManager.getInstance().setFrameColor(Color.parseColor("#ffffff"));
        BankManager.getInstance().setBeepEnabled(true);

        //开始扫描
        BankManager.getInstance().startScanWithCallback(this, this);
    }
}
