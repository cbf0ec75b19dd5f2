/*
 * Shows a bottom-anchored dialog with two share targets, SHARE_MEDIA.WEIXIN and WEIXIN_CIRCLE. A
 * tap stores the target in shareMedia and calls the listener's onMediaSelected, then onDismiss.
 * The host then calls shareContent, which sends the content through ShareManager to that stored
 * target. onDestroy also reports onDismiss, so the host learns of every way the dialog closes.
 */
package com.solneria.rn.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.solneria.rn.R;
import com.pd.sdk.LogValidator;
import com.pd.sdk.ShareManager;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialogFragment extends DialogFragment {

    public ShareDialogListener listener;
    /**
     * Set only by the two option clicks, so shareContent and shareDirect must run after a
     * selection.
     */
    public SHARE_MEDIA shareMedia;

    public interface ShareDialogListener {
        void onMediaSelected(SHARE_MEDIA shareMedia);
        void onDismiss();
    }


    public static ShareDialogFragment newInstance() {
        return new ShareDialogFragment();
    }

    public void shareDirect(final ShareVO shareVO) {
        ShareManager.getInstance().share(getActivity(), shareMedia, shareVO);
    }

    public void setListener(ShareDialogListener listener) {
        this.listener = listener;
    }

    public void shareContent(ShareVO shareVO, UMShareListener shareListener){
        // A null ShareVO becomes an empty one, so the share still goes ahead instead of failing.
        if(shareVO == null) {
            shareVO = new ShareVO();
        }
        // If there is no image, the share goes through shareWithListener; otherwise the image and
        // its thumbnail are shared with the same listener.
        if(LogValidator.isEmpty(shareVO.getShareImage())) {
            ShareManager.getInstance().shareWithListener(getActivity(), shareMedia, shareVO, shareListener);
        } else {
            ShareManager.getInstance().shareImage(getActivity(), shareMedia, shareVO.getShareImage(), shareVO.getThumbImage(), shareListener);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_share, null);
        builder.setView(view);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the dialog window to the bottom of the screen.
        params.gravity = Gravity.BOTTOM;

        window.setAttributes(params);

        view.findViewById(R.id.ll_wxhy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMedia = SHARE_MEDIA.WEIXIN;
                if(ShareDialogFragment.this.listener != null){
                    ShareDialogFragment.this.listener.onMediaSelected(shareMedia);
                    // The dialog itself is not dismissed here; ShareActivity's onDismiss finishes
                    // the host, which ends the dialog.
                    listener.onDismiss();
                }
            }
        });

        view.findViewById(R.id.ll_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                if(ShareDialogFragment.this.listener != null){
                    ShareDialogFragment.this.listener.onMediaSelected(shareMedia);
                    listener.onDismiss();
                }
            }
        });

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(listener != null) {
            // Reports the close even when the user dismissed the dialog by touching outside it.
            listener.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The width fills the screen and the height wraps the options; removing the window
        // background leaves only the inflated layout visible.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(null);

    }
}
