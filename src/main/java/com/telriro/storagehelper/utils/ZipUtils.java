/*
 * Extracts a zip archive into a directory through zip4j and maps the outcome to a StorageResult. A
 * password is set only when the archive is encrypted and a password is given. Extraction runs in
 * zip4j's own thread, and this method spins until the progress monitor is READY again. A wrong
 * password becomes ZIP_PASSWORD_ERROR and other zip failures become ZIP_FILE_ERROR. On success the
 * archive is deleted and the destination directory is returned.
 */
package com.telriro.storagehelper.utils;

import android.util.Log;

import java.io.File;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.progress.ProgressMonitor;

import y.c_2;

/**
 * Utility class for Zip File operations
 */
public final class ZipUtils {

    public static final ZipUtils INSTANCE = new ZipUtils();

    private ZipUtils() {
    }

    /**
     * Unzips the file to the destination directory
     *
     * @param zipFile File to unzip
     * @param destDirectory Destination directory
     * @param password Password of the Zip File
     */
    public final StorageResult<File> unzip(File zipFile, File destDirectory, String password) {
        c_2.f(zipFile, "zipFile");
        c_2.f(destDirectory, "destDirectory");
        try {
            ZipFile zipFile2 = new ZipFile(zipFile);
            ProgressMonitor zipProgressMonitor = zipFile2.getProgressMonitor();
            if (zipFile2.isEncrypted()) {
                if (password != null) {
                    char[] charArray = password.toCharArray();
                    c_2.e(charArray, "this as java.lang.String).toCharArray()");
                    zipFile2.setPassword(charArray);
                }
            }
            // With run-in-thread set, extractAll returns before extraction ends, so the wait loop
            // below is what makes this call synchronous.
            zipFile2.setRunInThread(true);
            zipFile2.extractAll(destDirectory.toString());

            while (zipProgressMonitor.getState() != ProgressMonitor.State.READY) { }
            // Any error reported through the monitor is mapped to ZIP_PASSWORD_ERROR, whatever its
            // cause.
            if (zipProgressMonitor.getResult() == ProgressMonitor.Result.ERROR) {
                zipProgressMonitor.getException().printStackTrace();
                return new StorageResult.Error<>(ErrorType.ZIP_PASSWORD_ERROR);
            }

            // Delete the zip file after extraction
            zipFile.delete();

            // The result is the destination directory, not a single extracted file.
            return new StorageResult.Success<>(destDirectory);

        } catch (ZipException e) {

            String message = e.getLocalizedMessage();
            Log.e("StorageHelper", (message == null) ? "Invalid Zip File." : message);

            CrashlyticsUtils.Companion.recordException(e);
            // Only a ZipException of type WRONG_PASSWORD maps to the password error; every other
            // type maps to ZIP_FILE_ERROR.
            if (e.getType() == ZipException.Type.WRONG_PASSWORD) {
                return new StorageResult.Error<>(ErrorType.ZIP_PASSWORD_ERROR);
            } else {
                return new StorageResult.Error<>(ErrorType.ZIP_FILE_ERROR);
            }
        }
    }
}
