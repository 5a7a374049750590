/*
 * Gives the app one process-wide entry point for downloading files from a storage bucket and, if
 * asked, unzipping them. initialize must run first, because every download method and
 * getDownloadUrl go through getInstance, which throws IllegalStateException until a repository
 * exists. Each overload only fills in defaults and forwards to StorageRepository.download.
 * Path-based overloads first join their segments into a URL with getDownloadUrl. Callers that want
 * progress, results or errors pass a MutableLiveData of StorageResult.
 */
package com.telriro.storagehelper

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.telriro.storagehelper.utils.StorageResult

import java.io.File

object StorageHelper {

    /**
     * Set once by initialize and never replaced; null means initialize has not run yet.
     */
    private var instance: StorageRepository? = null

    @JvmStatic
    val bucketName: String
        get() = getInstance().bucketName

    private fun getInstance(): StorageRepository {
        return instance ?: throw IllegalStateException("Please call 'initialize()' and provide 'bucketName' first")
    }

    @JvmStatic
    fun initialize(application: Application, bucketName: String) {
        // Later calls return here, so the first bucket name stays in force and any other name is
        // ignored.
        if (instance != null)
            return

        // The second check inside the lock stops two threads that both passed the first check from
        // each creating a repository.
        synchronized("downloadRepository") {
            if (instance == null)
                instance =
                    StorageRepository(application, bucketName)
        }
    }

    @JvmStatic
    fun downloadFile(downloadUrl: String, destDirectory: File) {
        // With no LiveData the caller gets no progress, result or error, only the file the
        // download writes.
        getInstance().download(downloadUrl, destDirectory, false, null, null, false)
    }

    @JvmStatic
    fun downloadFile(downloadUrl: String, destDirectory: File, stateLiveData: MutableLiveData<StorageResult<File>>? = null, useCache: Boolean = false) {
        getInstance().download(downloadUrl, destDirectory, false, null, stateLiveData, useCache)
    }

    /**
     * Because paths is a vararg, Kotlin callers can pass stateLiveData and useCache only as named
     * arguments.
     */
    @JvmStatic
    fun downloadFile(destDirectory: File, vararg paths: String, stateLiveData: MutableLiveData<StorageResult<File>>? = null, useCache: Boolean = false) {
        val downloadUrl = getDownloadUrl(*paths)
        getInstance().download(downloadUrl, destDirectory, false, null, stateLiveData, useCache)
    }

    //Url based
    @JvmStatic
    fun downloadFile(downloadUrl: String, destDirectory: File, resultLiveData: MutableLiveData<StorageResult<File>>) {
        getInstance().download(downloadUrl, destDirectory, false, null, resultLiveData, false)
    }

    @JvmStatic
    fun downloadFile(destDirectory: File, vararg paths: String) {
        getInstance().download(getDownloadUrl(*paths), destDirectory, false, null, null, false)
    }

    @JvmStatic
    fun downloadZipFile(downloadUrl: String, destDirectory: File) {
        getInstance().download(downloadUrl, destDirectory, true, null, null, false)
    }

    @JvmStatic
    fun downloadZipFile(downloadUrl: String, destDirectory: File, password: String) {
        getInstance().download(downloadUrl, destDirectory, true, password, null, false)
    }

    @JvmStatic
    fun downloadZipFile(downloadUrl: String, destDirectory: File, password: String?, resultLiveData: MutableLiveData<StorageResult<File>>, useCache: Boolean = false) {
        getInstance().download(downloadUrl, destDirectory, true, password, resultLiveData, useCache)
    }

    /**
     * password may be null for an archive without one; only the unzip step reads it, and it is
     * never handed to the download job.
     */
    @JvmStatic
    fun downloadZipFile(destDirectory: File, password: String?, vararg paths: String, stateLiveData: MutableLiveData<StorageResult<File>>? = null, useCache: Boolean = false) {
        val downloadUrl = getDownloadUrl(*paths)
        getInstance().download(downloadUrl, destDirectory, true, password, stateLiveData, useCache)
    }

    //Url based
    @JvmStatic
    fun downloadZipFile(downloadUrl: String, destDirectory: File, resultLiveData: MutableLiveData<StorageResult<File>>) {
        getInstance().download(downloadUrl, destDirectory, true, null, resultLiveData, false)
    }

    @JvmStatic
    fun downloadZipFile(downloadUrl: String, destDirectory: File, password: String, resultLiveData: MutableLiveData<StorageResult<File>>) {
        getInstance().download(downloadUrl, destDirectory, true, password, resultLiveData, false)
    }

    @JvmStatic
    fun downloadZipFile(destDirectory: File, vararg paths: String) {
        getInstance().download(getDownloadUrl(*paths), destDirectory, true, null, null, false)
    }

    @JvmStatic
    fun downloadZipFile(destDirectory: File, password: String, vararg paths: String) {
        getInstance().download(getDownloadUrl(*paths), destDirectory, true, password, null, false)
    }

    /**
     * Fails with IllegalStateException before initialize, like every download method.
     */
    @JvmStatic
    fun getDownloadUrl(vararg path: String): String {
        return getInstance().getDownloadUrl(*path)
    }
}
