/*
 * Shows an update dialog that downloads a new APK through the system DownloadManager, shows its
 * progress, and installs the file once the download completes. onCreate reads the update info and
 * target path from the arguments and calls registerDownload. That method reuses or enqueues a
 * download, then registers a content observer for progress and a broadcast receiver for
 * completion. onCreateView then finds the views and fills them. Both progress and completion reach
 * downloadListener, whose onComplete closes the dialog, verifies the APK and starts installation.
 * The download id is kept in a stored preference so later dialogs can share it, and two flags
 * guard every register and unregister call.
 */
package com.pd.sdk;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.solneria.template.R;
import com.solneria.template.bean.AutoUpdateVO;
import com.solneria.template.update.NumberProgressBar;
import com.rxhui.android_log_sdk.LogCollectorManager;

import java.io.File;

/**
 * 更新弹窗
 */
public class DownloadDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "DownloadDialogFragment";

    /**
     * Read from the arguments in onCreate. bindUpdateInfo and updateProgress take the version name
     * and the APK size from it.
     */
    public AutoUpdateVO updateInfo;
    /**
     * Set to the host activity in onAttach, which runs before onCreate, so registerDownload
     * already has it. The receiver and the listener keep using it after the dialog is dismissed.
     */
    public Context context;
    public String apkPath;

    public View rootView;
    public NumberProgressBar progressBar;
    public TextView versionText, sizeText;
    public LinearLayout buttonLayout;
    public Button cancelButton, confirmButton;
    public ImageView iconView;
    public RelativeLayout itemLayout;

    /**
     * Created in registerDownload. It is unregistered on completion, on cancel, or when the
     * activity finishes or changes configuration.
     */
    public DownloadProgressObserver downloadObserver;
    public BroadcastReceiver downloadReceiver;
    public AppUpdateManager.UpdateCallback callback;

    /**
     * Both flags change only through setObserverUnregistered and setReceiverUnregistered. Callers
     * pass the flag's current value and the setter stores its negation, so each call toggles it:
     * false becomes true after registering, and true becomes false after unregistering.
     */
    public boolean receiverRegistered = false;
    public boolean observerRegistered = false;
    /**
     * -1 means no download is known. Otherwise this holds the DownloadManager id, which is matched
     * against EXTRA_DOWNLOAD_ID in the completion broadcast.
     */
    public long downloadId = -1L;

    /**
     * The keys "autoUpdateVO" and "apkPath" must match the ones onCreate reads back, and
     * AutoUpdateVO has to be Serializable to be stored here.
     */
    public static DownloadDialogFragment newInstance(AutoUpdateVO updateInfo, String apkPath) {
        DownloadDialogFragment fragment = new DownloadDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("autoUpdateVO", updateInfo);
        bundle.putString("apkPath", apkPath);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void registerDownload() {
        try {
            // A download id stored by an earlier dialog is reused, so reopening the dialog follows
            // the running download instead of enqueuing a second one. The stored id is reset to -1
            // at the end of onComplete or when the download is cancelled.
            downloadId = PreferenceUtils.getLong(context, "UPDATE_DOWNLOAD_ID", -1L);
            if (downloadId==-1){
                downloadId = AppUpdateManager.getInstance().downloadApk(context, updateInfo, apkPath);
                PreferenceUtils.putLong(context, "UPDATE_DOWNLOAD_ID", downloadId);
            }

            //下载进度观察
            downloadObserver = new DownloadProgressObserver(new Handler(Looper.getMainLooper()),
                    AutoDownloadManager.getInstance(context).getDownloadManager(),
                    downloadId, downloadListener);
            // Registers on the whole downloads URI, including descendants. The toggle that follows
            // sets the flag to true.
            if (!observerRegistered) {
                context.getContentResolver().registerContentObserver(AutoDownloadManager.MY_DOWNLOADS_URI, true, downloadObserver);
                setObserverUnregistered(observerRegistered);
            }

            // 安装App接受器
            IntentFilter downloadCompleteIntentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // The receiver is also kept in downloadReceiver so that cancelDownload and onDestroy
            // can unregister it later.
            BroadcastReceiver downloadCompleteReceiver = downloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    //检查下载的apk文件
                    long myDownloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                    // Completion broadcasts for other downloads are ignored.
                    if (myDownloadID == downloadId) {
                        if (downloadListener != null) {
                            // The file path comes from DownloadManager's record of the download,
                            // not from apkPath.
                            String apkFilePath = DownloadProgressObserver.getLocalFilePath(AutoDownloadManager.getInstance(DownloadDialogFragment.this.context).getDownloadManager(), myDownloadID);
                            downloadListener.onComplete(DownloadDialogFragment.this.context, apkFilePath);
                        }
                        // After completion the observer and then the receiver itself are removed,
                        // so no further callbacks arrive. The receiver unregisters through the
                        // context passed to onReceive.
                        if (observerRegistered) {
                            context.getContentResolver().unregisterContentObserver(downloadObserver);
                            setObserverUnregistered(observerRegistered);
                        }
                        if (receiverRegistered) {
                            context.unregisterReceiver(this);
                            setReceiverUnregistered(receiverRegistered);
                        }
                    }
                }
            };

            if (!receiverRegistered) {
                // Registered as exported so that the completion broadcast, which the download
                // service sends, is delivered on Android versions that require an export flag.
                ContextCompat.registerReceiver(context, downloadCompleteReceiver, downloadCompleteIntentFilter, ContextCompat.RECEIVER_EXPORTED);
                setReceiverUnregistered(receiverRegistered);
            }
        }catch (Exception e){
            dismissAllowingStateLoss();
            LogCollectorManager.sharedInstance().recordWarn(TAG+e.getMessage());
        }
    }

    public final void initViews() {
        iconView = rootView.findViewById(R.id.iv_icon);
        itemLayout = rootView.findViewById(R.id.rl_item_update_down);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
        // The card width is scaled to 300/375 of the screen width. For example, a 1080 px screen
        // gives (int)(1080 × 300 / 375) = 864 px.
        layoutParams.width = (int)(DensityUtils.getScreenWidth(context) * 300.0F / 375.0F);
        itemLayout.setLayoutParams(layoutParams);

        iconView.setImageResource(R.drawable.ic_app_update_top_img);
        iconView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the resize runs only once, after the first
                // layout.
                iconView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = iconView.getWidth();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
                // Keeps the header image at a 126:300 aspect ratio. For example, a width of 864
                // gives 864 × 126 / 300 = 362 (integer division).
                layoutParams.height = width * 126 / 300;
                iconView.setLayoutParams(layoutParams);
            }
        });

        progressBar = rootView.findViewById(R.id.pb_downloading);
        versionText = rootView.findViewById(R.id.tv_downloading_version);
        sizeText = rootView.findViewById(R.id.tv_downloading_size);
        buttonLayout = rootView.findViewById(R.id.layout_btn);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        confirmButton = rootView.findViewById(R.id.btn_confirm);

        // Must run after every findViewById above, because bindUpdateInfo writes into these views.
        bindUpdateInfo();
    }

    /**
     * Resetting the stored id makes the next dialog enqueue a fresh download instead of following
     * the removed one.
     */
    public final void cancelDownload() {
        LogCollectorManager.sharedInstance().recordWarn(TAG+"点击取消");
        // 取消下载
        if (downloadId != -1) {
            AutoDownloadManager.getInstance(context).removeDownload(downloadId);
            PreferenceUtils.putLong(context, "UPDATE_DOWNLOAD_ID", -1L);
        }
        if (downloadObserver != null) {
            if (observerRegistered) {
                context.getContentResolver().unregisterContentObserver(downloadObserver);
                setObserverUnregistered(observerRegistered);
            }
        }
        if (downloadReceiver != null) {
            if (receiverRegistered) {
                context.unregisterReceiver(downloadReceiver);
                setReceiverUnregistered(receiverRegistered);
            }
        }
    }

    public final void bindUpdateInfo() {
        // With no update info the views keep their layout defaults, no click listeners are
        // attached, and setCancelable is not called.
        if (updateInfo == null) {
            return;
        }
        versionText.setText("版本：" + updateInfo.getVersionName());
        sizeText.setText("0M/" + SizeFormatter.formatSize(updateInfo.getNewApkSize()));
        // The maximum is the APK size cast to int. The progress values passed to updateProgress
        // use the same units, so the bar is full when progress reaches the size.
        progressBar.setMax((int) updateInfo.getNewApkSize());
        progressBar.setProgress(0);

        // For a forced update both buttons are hidden, and because the dialog is non-cancelable it
        // can then only close when the download completes or registration fails.
        if (UserManager.getInstance().isForceUpdate(UserStore.getVersionName(context))) {
            buttonLayout.setVisibility(View.GONE);
        } else {
            confirmButton.setText("后台下载");
            cancelButton.setText("取消");
            cancelButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);
        }
        // Back presses and outside touches then do not dismiss the dialog.
        setCancelable(false);
    }

    /**
     * DownloadProgressObserver and the completion receiver both call into this listener. Only
     * onRunning changes the UI; onComplete installs the APK, and the other callbacks only log.
     */
    public DownloadStatusCallback downloadListener = new DownloadStatusCallback() {
        @Override
        public void onPending() {
            LogCollectorManager.sharedInstance().recordError("AutoUpdate onPending");
        }

        @Override
        public void onRunning(int status, int progress) {
            // Runs on the main looper's Handler given to the observer, so the views can be updated
            // directly.
            updateProgress(progress);
            LogCollectorManager.sharedInstance().recordError("AutoUpdate download onRunning" + progress);
        }

        @Override
        public void onPaused(int reason, String msg) {
            LogCollectorManager.sharedInstance().recordError("AutoUpdate download onPaused" +msg);
        }

        @Override
        public void onSuccessful() {
            LogCollectorManager.sharedInstance().recordInfo("AutoUpdate Download onSuccessful");

        }

        @Override
        public void onFailed(int reason, String errMsg) {
            LogCollectorManager.sharedInstance().recordError("AutoUpdate Download Failed" +errMsg);
        }

        @Override
        public void onComplete(Context context, String apkFilePath) {
            LogCollectorManager.sharedInstance().recordInfo("AutoUpdate Download onComplete" +apkFilePath);
            if (DownloadDialogFragment.this != null) {
                DownloadDialogFragment.this.dismissAllowingStateLoss();
            }

            try {
                // The path comes from DownloadManager. verifyApk checks the file against
                // updateInfo before anything is installed.
                File apkFile = new File(apkFilePath);
                if (AppUpdateManager.getInstance().verifyApk(updateInfo, apkFile)) {
                    // Android 8.0 需要先允许安装未知来源应用
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // If installs from unknown sources are not yet allowed, the next step is
                        // left to callback. With no callback set, nothing is installed.
                        if (DownloadDialogFragment.this.context.getPackageManager().canRequestPackageInstalls()) {
                            // The FileProvider authority is built as the app package name plus
                            // ".fileprovider".
                            UserStore.installApk(DownloadDialogFragment.this.context, apkFile, UserStore.getPackageName(DownloadDialogFragment.this.context) + ".fileprovider");
                            LogCollectorManager.sharedInstance().recordInfo("Install APK");
                        } else if (callback != null) {
                            callback.onAction();
                        }
                    } else {
                        UserStore.installApk(DownloadDialogFragment.this.context, apkFile, UserStore.getPackageName(DownloadDialogFragment.this.context) + ".fileprovider");
                        LogCollectorManager.sharedInstance().recordInfo("Install APK");
                    }
                } else {
                    // 文件校验失败，则删除该文件
                    if (apkFile.exists()) {
                        LogCollectorManager.sharedInstance().recordInfo("APK文件不匹配");
                        Toast.makeText(context, "解析APK文件失败", Toast.LENGTH_SHORT).show();
                        apkFile.delete();
                    }
                }
            } catch (Exception e) {
                LogCollectorManager.sharedInstance().recordInfo("解析APK文件失败" + e.getMessage());
            }
            // Reached after success, after a failed verification, and after a caught exception, so
            // the next dialog always starts a new download.
            PreferenceUtils.putLong(DownloadDialogFragment.this.context, "UPDATE_DOWNLOAD_ID", -1L);
        }
    };

    public void setCallback(AppUpdateManager.UpdateCallback callback) {
        this.callback = callback;
    }

    public final void updateProgress(int progress) {
        // The size text is updated only while progress does not exceed the APK size; the bar is
        // always updated. For example, progress 5,000,000 of a 20,000,000 size shows both sizes
        // formatted and a bar a quarter full.
        if (sizeText != null && progress <= updateInfo.getNewApkSize()) {
            sizeText.setText(SizeFormatter.formatSize(progress) + "/" + SizeFormatter.formatSize(updateInfo.getNewApkSize()));
        }
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public final void setObserverUnregistered(boolean observerRegistered) {
        // Stores the negation of the argument. Passing the current flag therefore toggles it.
        this.observerRegistered = !observerRegistered;
    }

    public final void setReceiverUnregistered(boolean receiverRegistered) {
        this.receiverRegistered = !receiverRegistered;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes the window background transparent so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss the dialog, but only cancel stops the download. The "后台下载"
        // (background download) button leaves the observer and receiver registered, so completion
        // still installs the APK.
        DownloadDialogFragment.this.dismissAllowingStateLoss();
        if (v.getId() == R.id.btn_cancel) {
            cancelDownload();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.updateInfo = (AutoUpdateVO) getArguments().getSerializable("autoUpdateVO");
        this.apkPath = getArguments().getString("apkPath");
        setStyle(STYLE_NO_TITLE, 0);

        registerDownload();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_download_dialog, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        Activity activity = getActivity();
        // Registrations are removed only when the activity is finishing or changing configuration.
        // A plain dismissal leaves them active so that a download continuing in the background can
        // still reach onComplete.
        if (activity != null && (activity.isFinishing() || activity.isChangingConfigurations())) {
            if (observerRegistered) {
                context.getContentResolver().unregisterContentObserver(downloadObserver);
                setObserverUnregistered(observerRegistered);
            }
            if (receiverRegistered) {
                context.unregisterReceiver(downloadReceiver);
                setReceiverUnregistered(receiverRegistered);
            }
        }
        super.onDestroy();
    }
}
