/*
 * Runs one download as a WorkManager job and turns the job's state changes into StorageResult
 * values on an optional LiveData. download first takes the file name from the URL. When useCache
 * is set and a non-empty file of that name is already in the destination directory, that file is
 * used. Otherwise download enqueues DownloadWorkManager with the URL and directory and observes
 * its WorkInfo until the work finishes. Unzipping, when asked, happens here after the file is on
 * disk, not in the worker, and getDownloadUrl builds URLs under the bucket read through
 * StorageHelper.
 */
package com.telriro.storagehelper

import android.app.Application
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.telriro.storagehelper.utils.CrashlyticsUtils
import com.telriro.storagehelper.utils.ErrorType
import com.telriro.storagehelper.utils.StorageResult
import com.telriro.storagehelper.utils.ZipUtils
import com.telriro.storagehelper.workmanagers.DownloadWorkManager

import java.io.File

internal class StorageRepository(
    private val application: Application,
    val bucketName: String,
) {
    fun download(
        downloadUrl: String,
        destDirectory: File,
        unzip: Boolean,
        password: String?,
        data: MutableLiveData<StorageResult<File>>?,
        useCache: Boolean,
    ) {
        // The file name is the last path segment of the URL
        val fileName = if (downloadUrl.isNotEmpty()) downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1) else ""
        if (fileName.isEmpty()) {
            Log.e("StorageHelper", "Invalid URL: '$downloadUrl'")
            // This and the cache branch set value synchronously, and LiveData.setValue must run on
            // the main thread, so a caller that passes data calls download from there.
            data?.value = StorageResult.Error(ErrorType.INVALID_URL_ERROR)
            return
        }

        if (useCache) {
            getCachedFile(destDirectory, fileName)?.let { file ->
                if (unzip) {
                    // A cached archive is unzipped again on every cached call, and ZipUtils'
                    // result is posted unchanged.
                    ZipUtils.unzip(file, destDirectory, password).also { data?.value = it }
                } else {
                    data?.value = StorageResult.Success(file)
                }

                return
            }
        }

        val workManager = WorkManager.getInstance(application)
        // The job does not start until a network connection is available.
        val constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Only the URL and directory go to the worker; unzip and password stay captured here for
        // the success branch.
        val inputData =
            Data.Builder()
                .putString("url", downloadUrl)
                .putString("dest_directory_path", destDirectory.toString())
                .build()

        val downloadWorkRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(DownloadWorkManager::class.java)
            .setConstraints(constraints)
            .setInputData(inputData)
            .build()

        workManager.enqueue(downloadWorkRequest)
        workManager.getWorkInfoByIdLiveData(downloadWorkRequest.id)
            .observeForever(
                object : Observer<WorkInfo> {
                    override fun onChanged(workInfo: WorkInfo) {
                        if (workInfo.state == WorkInfo.State.RUNNING) {
                            // Reads the worker's "progress" integer, or 0 when it has not set one.
                            val progress = workInfo.progress.getInt("progress", 0)
                            data?.value = StorageResult.Progress(progress)
                        } else if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                            // The worker reports the saved file's path under "result"; a success
                            // without it is posted as UNKNOWN_ERROR.
                            val filePath = workInfo.outputData.getString("result")
                            if (filePath != null) {
                                val file = File(filePath)
                                if (unzip) {
                                    ZipUtils.unzip(File(filePath), destDirectory, password).also { data?.value = it }
                                } else {
                                    data?.value = StorageResult.Success(file)
                                }
                            } else {
                                data?.value = StorageResult.Error(ErrorType.UNKNOWN_ERROR)
                            }
                        } else if (workInfo.state == WorkInfo.State.FAILED) {
                            // Failures are told apart only by which Boolean key the worker set,
                            // and its value is not read. "error" means a connection problem,
                            // "url_error" a bad URL, and anything else is UNKNOWN_ERROR.
                            if (workInfo.outputData.hasKeyWithValueOfType("error", Boolean::class.javaObjectType)) {
                                data?.value = StorageResult.Error(ErrorType.NETWORK_CONNECTION_ERROR)
                            } else if (workInfo.outputData.hasKeyWithValueOfType("url_error", Boolean::class.javaObjectType)) {
                                data?.value = StorageResult.Error(ErrorType.INVALID_URL_ERROR)
                            } else {
                                data?.value = StorageResult.Error(ErrorType.UNKNOWN_ERROR)
                            }
                        }

                        // Finished covers succeeded, failed and cancelled. A cancelled job posts
                        // nothing to data but reaches this detach step. Enqueued and blocked
                        // states post nothing and keep observing.
                        if (workInfo.state.isFinished) {
                            workManager.getWorkInfoByIdLiveData(downloadWorkRequest.id)
                                .removeObserver(this)
                        }
                    }
                },
            )
    }

    fun getDownloadUrl(vararg path: String): String {
        return if (path.size == 1 && path.first().startsWith("https://storage.googleapis.com/")) {
            path.first()
        } else {
            StringBuilder().apply {
                append("https://storage.googleapis.com/")
                append(StorageHelper.bucketName)

                for (p in path) {
                    append("/").append(p)
                }
            }.toString()
        }
    }

    /**
     * Returns the file of that name in destDirectory only if it exists and is non-empty. A blank
     * name, a missing or empty file, or an exception (recorded through CrashlyticsUtils) gives
     * null, which makes download fetch the file again.
     */
    private fun getCachedFile(destDirectory: File, fileName: String?): File? {
        if (fileName.isNullOrBlank()) return null

        try {
            val file = File(destDirectory, fileName)
            if (file.exists() && file.length() > 0) {
                return file
            }
        } catch (e: Exception) {
            CrashlyticsUtils.recordException(e)
        }

        return null
    }
}
