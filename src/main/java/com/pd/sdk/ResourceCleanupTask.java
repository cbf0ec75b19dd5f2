/*
 * Deletes local resource files that are no longer listed, in three passes run on a background
 * thread, and records each step through LogCollectorManager. params[0] is the server-side list
 * checked against the download directory; params[1] is the local list checked against the unzip
 * and RN directories. Each pass joins the deleted names with commas and logs them only when the
 * text is not blank, between a start record and an end record. The result is always true, even
 * when fewer than two lists are passed.
 */
package com.pd.sdk;

import android.os.AsyncTask;

import com.solneria.hotsources.bean.CompareList;
import com.rxhui.android_log_sdk.LogCollectorManager;

import java.io.File;
import java.util.AbstractCollection;
import java.util.HashMap;
import java.util.Map;

public class ResourceCleanupTask extends AsyncTask<CompareList, Integer, Boolean> {

    /**
     * Tag under which every log record of this task is filed.
     */
    public static final String TASK_TAG = "resource_delete_task";

    /**
     * Any of the three directories may be null or missing; its pass is then skipped.
     */
    public File downloadDirectory;
    public File unzipDirectory;

    public File rnUnzipDirectory;

    public ResourceCleanupTask(File downloadDir, File unzipDir, File rnUnZipDirectory) {
        downloadDirectory = downloadDir;
        unzipDirectory = unzipDir;
        this.rnUnzipDirectory = rnUnZipDirectory;
    }

    @Override
    public Boolean doInBackground(CompareList... params) {
        // 参数检查
        if (params == null || params.length < 2) {
            // Without both lists nothing is deleted and no log is written.
            return true;
        }

        // 创建日志主体
        StringBuffer delFileName;
        CompareList localCompareList;

        // 删除过期压缩包的控制逻辑
        {
            delFileName = new StringBuffer();

            Map<String, String> startExtras = new HashMap<>();
            startExtras.put("type", "resource_delete_start");
            LogCollectorManager.sharedInstance().recordInfo(TASK_TAG, startExtras);
            // 获取当前服务端资源列表
            AbstractCollection jszFileNames = params[0];
            // 然后与本地资源比对，如果不存在服务端，则删除
            localCompareList = params[1];
            if (downloadDirectory != null && downloadDirectory.exists()) {
                File[] files = downloadDirectory.listFiles();
                // listFiles returns null when the directory cannot be listed, which also skips the
                // pass.
                if (files != null) {
                    for (File file : files) {
                        String fileName = file.getName();
                        // Only plain files ending in .0 are candidates. For example, with a.0, b.0
                        // and c.txt present and the server list holding a.0, only b.0 is deleted,
                        // and the log reads "b.0," with a trailing comma.
                        if (file.isFile() && fileName.endsWith(".0") && !jszFileNames.contains(fileName)) {
                            // 若压缩包不存在于当期资源之中，则删除
                            FileUtils.delete(file);
                            // 记录删除项
                            delFileName.append(fileName).append(",");
                        }
                    }
                }
            }

            if (TextHelper.isNotBlank(delFileName.toString())) {
                Map<String, String> extras = new HashMap<>();
                extras.put("type", "resource_delete_.0");
                extras.put("desc", "resource_delete_.0=" + delFileName.toString());
                LogCollectorManager.sharedInstance().recordInfo(TASK_TAG, extras);
            }

        }

        // 删除过期压缩包解压而出的目录
        {
            // The builder is replaced for each pass, so each log record lists only that pass's
            // deletions.
            delFileName = new StringBuffer();
            if (unzipDirectory != null && unzipDirectory.exists()) {
                File[] files = unzipDirectory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        String fileName = file.getName();
                        // Directories are matched by name against the local list; other files are
                        // considered only if they end in .mp4, and the rest are kept.
                        if (file.isDirectory()) {
                            if (!localCompareList.containsFile(fileName)) {
                                FileUtils.delete(file);
                                // 记录删除项
                                delFileName.append(fileName).append(",");
                            }
                        } else if (fileName.endsWith(".mp4")) {
                            if (fileName.endsWith(".mp4") && !localCompareList.containsFile(fileName)) {
                                FileUtils.delete(file);
                                // 记录删除项
                                delFileName.append(fileName).append(",");
                            }
                        }
                    }
                }
            }

            if (TextHelper.isNotBlank(delFileName.toString())) {
                Map<String, String> extras = new HashMap<>();
                extras.put("type", "resource_delete_mUnzipDirectory");
                extras.put("desc", "resource_delete_mUnzipDirectory=" + delFileName.toString());
                LogCollectorManager.sharedInstance().recordInfo(TASK_TAG, extras);
            }

        }

        // 删除过期 RN 资源目录/文件
        {
            delFileName = new StringBuffer();
            if (rnUnzipDirectory != null && rnUnzipDirectory.exists()) {
                File[] files = rnUnzipDirectory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        String fileName = file.getName();
                        // In the RN directory only subdirectories are checked; loose files are
                        // kept.
                        if (file.isDirectory() && !localCompareList.containsFile(fileName)) {
                            // RN 目录过期，删除全部项目
                            delFileName.append(file.getName()).append(",");
                            FileUtils.delete(file);
                        }
                    }
                }
            }
            if (TextHelper.isNotBlank(delFileName.toString())) {
                Map<String, String> extras = new HashMap<>();
                extras.put("type", "rn_delete_directory");
                extras.put("desc", "rn_delete_directory=" + delFileName.toString());
                LogCollectorManager.sharedInstance().recordInfo(TASK_TAG, extras);
            }
        }

        // The end record is written even when no pass deleted anything.
        Map<String, String> endExtras = new HashMap<>();
        endExtras.put("type", "resource_delete_end");
        LogCollectorManager.sharedInstance().recordInfo(TASK_TAG, endExtras);
        return true;
    }
}
