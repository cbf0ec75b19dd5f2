/*
 * Shows a non-cancelable update prompt built from an AutoUpdateVO and a flag saying whether the
 * package is already present. newInstance packs both into the arguments bundle, and onCreate
 * unpacks them. onCreateView inflates the layout, sizes it against the screen width and fills in
 * the texts. Button taps go to ConfirmListener or CancelListener, which the host sets through the
 * setters.
 */
package com.pd.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.solneria.template.R;
import com.solneria.template.bean.AutoUpdateVO;

public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "UpdateDialogFragment";

    public AutoUpdateVO updateInfo;
    public boolean apkExists;
    public Context context;
    public View rootView;
    public ImageView iconView;
    public RelativeLayout updateItemLayout;
    public TextView versionText;
    public TextView sizeText;
    public TextView logText;
    public TextView netTipText;
    public Button cancelButton;
    public Button confirmButton;
    public CancelListener cancelListener;
    public ConfirmListener confirmListener;

    /**
     * Arguments survive fragment re-creation, so the state travels in the bundle rather than
     * through the constructor. The boolean is stored boxed via putSerializable, which getBoolean
     * in onCreate still reads.
     */
    public static UpdateDialogFragment newInstance(AutoUpdateVO updateVO, boolean apkExists){
        UpdateDialogFragment dialogFragment = new UpdateDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("autoUpdateVO",updateVO);
        bundle.putSerializable("isApkExists", apkExists);
        dialogFragment.setArguments(bundle);
        return  dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateInfo = (AutoUpdateVO) getArguments().getSerializable("autoUpdateVO");
        // Falls back to false if the flag is absent.
        apkExists = getArguments().getBoolean("isApkExists", false);
        // STYLE_NO_TITLE removes the dialog title bar; theme 0 keeps the default theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_update_dialog, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fully transparent window background, so only the inflated layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Used for screen metrics, the user lookup and the network check in initViews and
        // bindData; onAttach runs before onCreateView, so it is set by then.
        context = activity;
    }

    /**
     * 初始化view
     */
    public final void initViews() {
        iconView = rootView.findViewById(R.id.iv_icon);
        updateItemLayout = rootView.findViewById(R.id.rl_item_update);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) updateItemLayout.getLayoutParams();
        // The card width is 300/375 of the screen width; for example, a 1080 px screen gives 864
        // px.
        int width = (int) (DensityUtils.getScreenWidth(context) * 300f / 375f);
        params.width = width;
        updateItemLayout.setLayoutParams(params);
        // The icon height is set after the first layout pass; the listener removes itself so it
        // runs once.
        iconView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (iconView.getViewTreeObserver().isAlive()) {
                    iconView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Keeps a 300:126 aspect ratio; an 864 px width gives 864*126/300 = 362 px after
                // integer division.
                int height = width * 126 / 300;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
                params.height = height;
                iconView.setLayoutParams(params);
            }
        });
        versionText = rootView.findViewById(R.id.tv_update_version);
        sizeText = rootView.findViewById(R.id.tv_update_size);
        logText = rootView.findViewById(R.id.tv_update_log);
        netTipText = rootView.findViewById(R.id.tv_net_tip);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // bindData runs last because it uses the text views and buttons found above.
        bindData();
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * 数据绑定
     */
    public final void bindData() {
        // Without update info, the views keep their layout defaults and the dialog stays
        // cancelable.
        if (updateInfo == null) {
            return;
        }
        versionText.setText("版本：" + updateInfo.getVersionName());
        sizeText.setText("大小：" + SizeFormatter.formatSize(updateInfo.getNewApkSize()));
        logText.setText("更新说明：\n" + updateInfo.getUpdateLog());
        confirmButton.setText(apkExists ? "立即安装" : "立即更新");
        boolean isLogin = UserManager.getInstance().isLogin(UserStore.getUser(context));
        // A logged-in user sees an exit label on the cancel button instead of a postpone label.
        cancelButton.setText(isLogin ? "安全退出" : "下次更新");
        // Logged-in users always see the update prompt. Other users see a Wi-Fi suggestion only
        // when not on Wi-Fi, and no tip at all on Wi-Fi.
        if (NetworkUtils.isWifi(context) || isLogin) {
            if (isLogin) {
                netTipText.setText("为了更好的使用体验，请更新至最新版！");
            } else {
                netTipText.setVisibility(View.GONE);
            }
        } else {
            netTipText.setText("建议Wi-Fi环境下更新，土豪随意！");
        }
        // The back key and outside taps do not close the dialog, so the user must choose one of
        // the two buttons.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            // The listeners are called without a null check, so both must be set before the
            // buttons can be tapped.
            confirmListener.onConfirm();
        } else if (id == R.id.btn_cancel) {
            cancelListener.onCancel();
        }
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
