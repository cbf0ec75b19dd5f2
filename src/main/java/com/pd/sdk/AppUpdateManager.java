/*
 * Checks a server for a newer APK, prompts the user, and verifies, downloads or installs the
 * package. The init methods store a Context and call checkUpdate. requestUpdate first passes the
 * force-update version list to UserManager, then fetches an AutoUpdateVO that onNext keeps in
 * updateInfo and uses to choose between the update dialog, a badge event and a toast. The confirm
 * button of showUpdateDialog leads to checkAndInstall, which installs a verified file or opens the
 * download dialog. All of this state lives on the one shared instance.
 */
package com.pd.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.solneria.template.TemplateApplication;
import com.solneria.template.bean.AutoUpdateVO;
import com.solneria.util.fileUtil.DiskFileUtil;
import com.rxhui.android_log_sdk.LogCollectorManager;
import com.rxhui.httpclient.response.HttpStatus;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class AppUpdateManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile AppUpdateManager instance;
    /**
     * Set by showUpdateDialog to the MD5-named file in downloadDir; installApk installs this file.
     */
    public File apkFile;
    /**
     * Result of the latest check; it stays null until a check's onNext runs, and it is read by
     * hasUpdate, getUpdateVersionName, resumeUpdate and the download dialog.
     */
    public AutoUpdateVO updateInfo;

    /**
     * Preference key of the stored download id, which checkAndInstall resets to -1 when an
     * unverified APK file is missing.
     */
    public static final String DOWNLOAD_ID_KEY = "UPDATE_DOWNLOAD_ID";
    public static final String TAG = "UpdateManager";
    /**
     * Filled by prepareDownloadDir with an absolute path, or null when no cache directory is
     * available; checkAndInstall stops with a storage toast when it is blank.
     */
    public String downloadDir = "";
    /**
     * False only after initSilently. In that case a found update always shows the dialog, and no
     * update shows an up-to-date toast.
     */
    public boolean canPrompt = true;
    /**
     * Set only by init; with canPrompt true, a true value hides the update dialog from logged-out
     * users.
     */
    public boolean forceUpdate;
    public Context context;
    public UpdateCallback callback;


    public AppUpdateManager() {
    }

    public static AppUpdateManager getInstance() {
        if (instance == null) {
            //单例
            synchronized (AppUpdateManager.class) {
                // The second null test inside the lock stops two threads that both passed the
                // first test from creating two instances.
                if (instance == null) {
                    instance = new AppUpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * The check starts before forceUpdate and canPrompt are assigned; onNext reads both fields
     * when the answer arrives, not when the check starts.
     */
    public void init(Context context, boolean forceUpdate) {
        this.context = context;
        checkUpdate();
        this.forceUpdate = forceUpdate;
        canPrompt = true;
    }

    /**
     * Returns true only if the info is present, the file exists, its length equals getNewApkSize
     * and its MD5 matches. For example, a 1,000-byte file checked against an expected 2,000 bytes
     * fails on size before any MD5 is computed.
     */
    public boolean verifyApk(AutoUpdateVO autoUpdateVO, File file) {
        if (autoUpdateVO == null) {
            LogCollectorManager.sharedInstance().recordInfo("autoUpdateVO为空");
            return false;
        }

        if (!apkExists(file)) {
            LogCollectorManager.sharedInstance().recordInfo("APK不存在");
            return false;

        }
        if (file.length() != autoUpdateVO.getNewApkSize()) {
            LogCollectorManager.sharedInstance().recordInfo("file大小:" + file.length() + ",autoUpdateVO中file大小:" + autoUpdateVO.getNewApkSize());
            return false;
        }
        if (!FileHashUtils.computeMd5(file).equalsIgnoreCase(autoUpdateVO.getNewApkMd5())) {
            LogCollectorManager.sharedInstance().recordInfo("file的MD5:" + FileHashUtils.computeMd5(file) + ",autoUpdateVO的MD5:" + autoUpdateVO.getNewApkMd5());
            return false;
        }

        LogCollectorManager.sharedInstance().recordInfo("检查apk的合法性成功");
        return true;
    }

    /**
     * Reads the enabled setting of the platform download provider: any of the three disabled
     * states gives false, and any other state gives true. A lookup that throws, as for an absent
     * package, also gives false, which sends the confirm handler to the settings screen.
     */
    public final boolean isDownloadManagerEnabledInternal() {
        boolean disabled = true;
        try {
            int settingsState = context.getPackageManager()
                    .getApplicationEnabledSetting("com.android.providers.downloads");
            disabled = settingsState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || settingsState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || settingsState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return !disabled;
    }

    public void checkUpdate() {
        checkUpdateWithCallback(null);
    }

    /**
     * With a listener, onNext only stores the answer and calls onChecked, showing no dialog, badge
     * or toast; without a listener it decides what to show.
     */
    public void checkUpdateWithCallback(UpdateCheckListener callback) {
        final UpdateCheckListener finalCallback = callback;
        requestUpdate()
                .subscribe(new SourceSubscriber<HttpStatus<AutoUpdateVO>>(this.context) {
                    @Override
                    public void onNext(HttpStatus<AutoUpdateVO> status) {
                        // A null data field leaves updateInfo null, which the no-update branch
                        // treats like an answer without an update.
                        updateInfo = status.getData();
                        hasUpdate();
                        if (finalCallback != null) {
                            finalCallback.onChecked();
                        } else {
                            if (updateInfo != null && updateInfo.isUpdate()) {
                                boolean loginState = UserManager.getInstance().isLoggedIn(UserStore.getUser(this.context));
                                // The dialog appears for a silent check, an unforced check or a
                                // logged-in user. For example, canPrompt true, forceUpdate true
                                // and logged out shows nothing but still sends the badge event.
                                if (!canPrompt || !forceUpdate || loginState) {
                                    showUpdateDialog(updateInfo);
                                }
                                // 红点提醒
                                notifyUpdateReminder();


                            } else {
                                if (!canPrompt) {
                                    Toast.makeText(this.context, "您已经是最新版本", Toast.LENGTH_SHORT).show();
                                }


                            }
                        }


                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * The update check, after the server's force-update list (ops/force-update) has been handed to
     * UserManager, which the check's answer is judged by. A failed list request leaves the list as
     * it was and the check still runs. The answer arrives on the main thread, where the dialog and
     * toast are shown.
     */
    public Observable<HttpStatus<AutoUpdateVO>> requestUpdate() {
        return HttpClientHelper.getInstance().createService(ForceUpdateApi.class).getForceUpdate()
                .map(status -> {
                    if (status != null && status.getData() != null) {
                        UserManager.getInstance().setForceUpdateVersions(status.getData().getVersions());
                    }
                    // flatMap ignores this flag; the flag only lets both success and the error
                    // fallback lead into the update request.
                    return true;
                })
                .onErrorReturn(e -> false)
                .flatMap(listed -> HttpClientHelper.getInstance().createService(UpdateApi.class).request())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public String getUpdateVersionName() {
        if (updateInfo != null && updateInfo.isUpdate()) {
            return updateInfo.getVersionName();
        }
        return "";
    }




    /**
     * Returns -1 for a null info without starting anything. Otherwise it passes on what
     * startDownload returns and uses the app label as the notification title.
     */
    public long downloadApk(Context context, AutoUpdateVO info, String destinationPath) throws IOException {

        if (info == null) return -1L;
        PackageManager pm = context.getPackageManager();

        String appName = context.getApplicationInfo().loadLabel(pm).toString();
        return AutoDownloadManager.getInstance(context).startDownload(
                context,
                info.getApkUrl(),        // downloadUrl
                destinationPath,          // destinationPath
                appName,                  // title
                "downloading...",         // description
                true                      // showNotification
        );
    }

    public boolean apkExists(File file) {
        return file.exists();
    }

    /**
     * 初始化更新管理器和启动检查更新
     *
     * @param context 上下文
     */
    public void initWithContext(Context context) {
        this.context = context;
        canPrompt = true;
        checkUpdate();
    }

    public boolean hasUpdate() {
        if (updateInfo == null || !updateInfo.isUpdate()) {
            return false;
        }
        return true;
    }

    /**
     * 准备下载目录
     *
     * @param context 上下文
     */
    public final void prepareDownloadDir(Context context) {
        File downloadDirectory = DiskFileUtil.getAppCacheDir(context, Environment.DIRECTORY_DOWNLOADS);
        if (downloadDirectory != null) {
            if (!downloadDirectory.exists() || !downloadDirectory.isDirectory()) {
                downloadDirectory.mkdirs();
            }
            downloadDir = downloadDirectory.getAbsolutePath();
        } else {
            downloadDir = null;
        }
    }

    /**
     * Does nothing until showUpdateDialog has set apkFile and a context is stored; the provider
     * authority is the package name plus .fileprovider.
     */
    public void installApk() {
        if (context != null && apkFile != null) {
            UserStore.startInstall(context, apkFile, UserStore.getPackageName(context) + ".fileprovider");
            LogCollectorManager.sharedInstance().recordInfo("安装apk");
        }
    }

    /**
     * 通知 React Native 显示更新红点
     */
    public void notifyUpdateReminder() {

        WritableMap params = Arguments.createMap();
        params.putString("updata", "0");
        ReactNativeManager.getInstance().dispatchEvent("showUpDataHotFindTabReminder", params);
    }


    public void initSilently(Context context) {
        this.context=context;
        canPrompt=false;
        checkUpdate();
    }

    public void setCallback(UpdateCallback callback){
        this.callback=callback;
    }


    public interface UpdateCallback{
        void onAction();
    }


    /**
     * autoInstall means verifyApk accepted the file. On API 26 and later the file is installed
     * only if the app may request installs; otherwise the callback is invoked, and without a
     * callback nothing happens. An unverified file leads to the download dialog instead.
     */
    public final void checkAndInstall(boolean autoInstall, File toInstallFile) {
        if (TextHelper.isBlank(downloadDir)) {
            Toast.makeText(context, "手机存储空间不足", Toast.LENGTH_SHORT).show();
            LogCollectorManager.sharedInstance().recordWarn("手机存储空间不足");
            return;
        }
        if (autoInstall) {
            LogCollectorManager.sharedInstance().recordWarn("apk存在");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                PackageManager pm = this.context.getPackageManager();
                if (pm.canRequestPackageInstalls()) {

                    installApk();
                } else if (callback != null) {
                    callback.onAction();
                    LogCollectorManager.sharedInstance().recordInfo("跳转安装位置应该权限页面");
                }

            } else {
                installApk();
            }
            return;
        }
        if (!autoInstall && !toInstallFile.exists()) {
            LogCollectorManager.sharedInstance().recordInfo("apk不存在并且文件不存在");
            // The stored download id is reset before the download dialog opens; an existing but
            // unverified file keeps its id.
            PreferenceUtils.putLong(context, DOWNLOAD_ID_KEY, -1L);

        }
        showDownloadDialog(toInstallFile.getAbsolutePath());
    }

    /**
     * Called when the update dialog is cancelled: a logged-in user then leaves the app, while a
     * logged-out user stays.
     */
    public final void resumeUpdate() {
        boolean loggedIn = UserManager.getInstance().isLoggedIn(UserStore.getUser(context));
        if (null != updateInfo && loggedIn) {
            TemplateApplication.getInstance().exitApp();
        }
    }

    public final void showDownloadDialog(String apkPath) {

        // The stored context is cast to FragmentActivity outside the try, so any other kind of
        // context throws here.
        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        Fragment prev = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("downloading dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        DownloadDialogFragment downloadDialog = DownloadDialogFragment.newInstance(updateInfo, apkPath);
        downloadDialog.setCallback(callback);
        try {
            downloadDialog.show(ft, "downloading dialog");
        } catch (Exception e) {
            LogCollectorManager.sharedInstance().recordWarn("下载进度宽创建异常" + e.getMessage() + "show downloadingdialog failure");
        }
    }

    public final void showUpdateDialog(AutoUpdateVO autoUpdateVO) {
        if (context == null || autoUpdateVO == null) {
            return;
        }
        if (!(context instanceof FragmentActivity)) {
            // UpdateDialogFragment에 포함된 DialogFragment는 FragmentActivity에만 표시할 수 있습니다。
            return;
        }
        prepareDownloadDir(context);
        // Naming the file after the expected MD5 lets a download finished earlier for the same
        // build be found again and pass verifyApk; with MD5 m the path is downloadDir/m.apk.
        String latestPath = downloadDir + File.separator + autoUpdateVO.getNewApkMd5() + ".apk";
        final File apkFile = new File(latestPath);
        this.apkFile = apkFile;
        // Computed once here, so the confirm button uses this verdict even if the file changes
        // while the dialog is open.
        final boolean autoInstall = verifyApk(autoUpdateVO, apkFile);

        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        Fragment prev = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("updatedialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        final UpdateDialogFragment dialog = UpdateDialogFragment.newInstance(autoUpdateVO, autoInstall);
        dialog.setConfirmListener(new ConfirmListener() {

            @Override
            public void onConfirm() {
                // When the download provider is disabled, the user is sent to its settings and
                // nothing is downloaded; the dialog closes in both branches.
                if (!isDownloadManagerEnabledInternal()) {
                    try {
                        openDownloadManagerSettingsInternal();
                        LogCollectorManager.sharedInstance().recordWarn("开启系统下载器");
                    } catch (Exception m) {
                        LogCollectorManager.sharedInstance().recordWarn("开启系统下载器失败，使用Bugly更新");

                    }

                } else {
                    checkAndInstall(autoInstall, AppUpdateManager.this.apkFile);
                    LogCollectorManager.sharedInstance().recordInfo("点击更新");
                }
                dialog.dismissAllowingStateLoss();

            }

        });
        dialog.setCancelListener(new CancelListener() {

            @Override
            public void onCancel() {
                dialog.dismissAllowingStateLoss();
                resumeUpdate();
                boolean loginState = UserManager.getInstance().isLoggedIn(UserStore.getUser(AppUpdateManager.this.context));
                LogCollectorManager.sharedInstance().recordInfo(loginState ? "安全退出" : "稍后更新");

            }

        });
        try {
            ft.add(dialog, "updatedialog");
            // Allowing state loss lets the dialog be added after the activity has saved its state;
            // other commit failures are only logged.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            LogCollectorManager.sharedInstance().recordWarn("dialogFragment commit failure : " + e.getMessage());
        }
    }

    /**
     * Shows a long toast and opens the app-details settings page of the download provider; an
     * error from startActivity reaches the confirm handler's catch.
     */
    public final void openDownloadManagerSettingsInternal() {
        Toast.makeText(context, "检测到下载管理器已停用,请启用!", Toast.LENGTH_LONG).show();
        // start this activity merely in order to prompt the user about the
        // settings
        Intent editorIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        editorIntent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
        context.startActivity(editorIntent);
    }
}
