/*
 * Extracts a zip archive into a directory using zip4j and reports the outcome as a StorageResult.
 * Extraction runs on zip4j's own thread while the caller blocks, polling the progress monitor. The
 * monitor's result then selects success or an error, and a thrown ZipException maps to a password
 * error or a file error.
 */
package com.telriro.storagehelper.utils

import android.util.Log
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.progress.ProgressMonitor
import java.io.File

object ZipUtils {

    fun unzip(zipFile: File, destDirectory: File, password: String?): StorageResult<File> {
        return try {
            val file = ZipFile(zipFile)
            val progressMonitor = file.getProgressMonitor()
            // A password given for an unencrypted archive is ignored, and a null password leaves
            // an encrypted archive unlocked.
            if (file.isEncrypted && password != null) {
                file.setPassword(password.toCharArray())
            }
            file.setRunInThread(true)
            file.extractAll(destDirectory.toString())
            // Wait for the background extraction to finish, polling as zip4j documents it (an empty
            // loop may never see the other thread's change)
            while (progressMonitor.getState() != ProgressMonitor.State.READY) {
                Thread.sleep(10)
            }
            // Every monitor error is reported as a password error, whatever its cause.
            if (progressMonitor.getResult() == ProgressMonitor.Result.ERROR) {
                progressMonitor.getException().printStackTrace()
                StorageResult.Error<File>(ErrorType.ZIP_PASSWORD_ERROR)
            } else {
                // The source archive is deleted only on success, and the result of the delete is
                // not checked.
                zipFile.delete()
                StorageResult.Success(destDirectory)
            }
        } catch (e: ZipException) {
            Log.e("StorageHelper", e.localizedMessage ?: "Invalid Zip File.")
            CrashlyticsUtils.recordException(e)

            if (e.type == ZipException.Type.WRONG_PASSWORD) {
                StorageResult.Error<File>(ErrorType.ZIP_PASSWORD_ERROR)
            } else {
                StorageResult.Error<File>(ErrorType.ZIP_FILE_ERROR)
            }
        }
    }

}
