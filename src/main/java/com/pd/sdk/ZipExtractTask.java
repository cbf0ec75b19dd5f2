package com.pd.sdk;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Checks a downloaded zip against its md5 and unpacks it into a fresh destination folder, then
 * tells the callback (on the main thread) whether it worked and where it went. A file whose md5
 * does not match is deleted so that it is downloaded again.
 */
public class ZipExtractTask extends AsyncTask<Void, Void, Boolean> {
    public String md5;
    public UnZipCallBack callBack;
    public String zipPath;
    public String destPath;

    public ZipExtractTask(String md5, UnZipCallBack callBack, String zipPath, String destPath) {
        this.md5 = md5;
        this.callBack = callBack;
        this.zipPath = zipPath;
        this.destPath = destPath;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        File zip = new File(zipPath);
        if (!md5Matches(zip, md5)) {
            zip.delete();
            return false;
        }
        File dest = new File(destPath);
        try {
            FileUtils.delete(dest);
            putInPlace(zip, dest);
            return true;
        } catch (IOException e) {
            FileUtils.delete(dest);
            return false;
        }
    }

    /** Unpacks the checked file into dest. */
    protected void putInPlace(File zip, File dest) throws IOException {
        unzip(zip, dest);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (callBack != null) {
            callBack.onUnzipComplete(success, destPath);
        }
    }

    /** True when the file exists and its MD5 hex equals md5 (any case); a blank md5 is not checked. */
    public static boolean md5Matches(File file, String md5) {
        if (!file.isFile()) {
            return false;
        }
        if (TextHelper.isBlank(md5)) {
            return true;
        }
        return md5.equalsIgnoreCase(FileHashUtils.computeMd5(file));
    }

    /** Unpacks every entry of the zip under dest. */
    public static void unzip(File zip, File dest) throws IOException {
        dest.mkdirs();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                String root = dest.getCanonicalPath();
                String path = out.getCanonicalPath();
                if (!path.equals(root) && !path.startsWith(root + File.separator)) {
                    throw new IOException("Entry outside destination: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = Files.newOutputStream(out.toPath())) {
                    FileUtils.copy(in, os);
                }
            }
        }
    }
}
