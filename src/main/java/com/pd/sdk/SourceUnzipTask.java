package com.pd.sdk;

import com.solneria.hotsources.bean.HotSourceVO;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Puts a downloaded source in place after its md5 check: a zip is unpacked into the destination
 * folder, any other file (a video) is copied to the destination path. The callback, if any, hears
 * the result on the main thread.
 */
public class SourceUnzipTask extends ZipExtractTask {
    public HotSourceCallback3 callback;
    public HotSourceVO sourceVO;

    public SourceUnzipTask(String md5, HotSourceCallback3 callback, String zipPath, String destPath, HotSourceVO sourceVO) {
        super(md5, null, zipPath, destPath);
        this.callback = callback;
        this.sourceVO = sourceVO;
    }

    @Override
    protected void putInPlace(File source, File dest) throws IOException {
        if (isZip(source)) {
            unzip(source, dest);
        } else {
            dest.getParentFile().mkdirs();
            Files.copy(source.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (callback != null) {
            callback.onDownloadResult(success, sourceVO);
        }
    }

    /** A zip file starts with "PK\3\4". */
    public static boolean isZip(File file) {
        byte[] head = new byte[4];
        try (InputStream in = Files.newInputStream(file.toPath())) {
            return in.read(head) == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
        } catch (IOException e) {
            return false;
        }
    }
}
