/*
 * Builds download URLs for a storage bucket and runs file downloads whose outcome is reported on
 * the caller's liveData through k. download first takes a file name from the URL. When useCache is
 * set and a non-empty file of that name already exists in destDirectory, that file (or the result
 * of unzipping it) is reported at once. Otherwise a one-time DownloadWorkManager request is
 * enqueued with the URL and destination path as input. An observer then turns each state change of
 * that work into a StorageResult progress, error or success value, unzipping first when unzipFile
 * is set.
 */
package com.telriro.storagehelper;

import a2.p_2;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.lifecycle.v_2;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkRequest;

import com.telriro.storagehelper.utils.CrashlyticsUtils;
import com.telriro.storagehelper.utils.ErrorType;
import com.telriro.storagehelper.utils.StorageResult;
import com.telriro.storagehelper.utils.ZipUtils;
import com.telriro.storagehelper.workmanagers.DownloadWorkManager;

import java.io.File;
import java.util.HashMap;

import nd.m_2;

import r1.b_2;

import s1.j_2;

import y.c_2;

public final class StorageRepository {

    private final Application application;
    /**
     * Only returned by getBucketName; getDownloadUrl takes its bucket segment from
     * StorageHelper.getBucketName() instead.
     */
    private final String bucketName;

    public StorageRepository(Application application, final String bucketName) {
        this.application = application;
        this.bucketName = bucketName;
    }

    public final String getBucketName() {
        return bucketName;
    }

    /**
     * A single argument that passes the m_2.m check against the storage prefix is returned
     * unchanged. Otherwise every argument is appended after the prefix and bucket, each behind a
     * '/'. For example ("images", "a.zip") gives prefix + bucket + "/images/a.zip", and no
     * arguments give just prefix + bucket.
     */
    public final String getDownloadUrl(String... path) {
        String downloadUrl;
        if (path.length == 1 && m_2.m(path[0], "https://storage.googleapis.com/", false, 2)) {
            downloadUrl = path[0];
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("https://storage.googleapis.com/")
                    .append(StorageHelper.getBucketName());
            for (String p : path) {
                    stringBuilder.append('/').append(p);
            }
            downloadUrl = stringBuilder.toString();
        }

        return downloadUrl;
    }

    /**
     * Returns null when fileName fails the nd.j_2.i check, or when the file is missing or has zero
     * length, so that a partial empty file never counts as cached. Exceptions are recorded with
     * CrashlyticsUtils rather than thrown.
     */
    private File getCachedFile(File destDirectory, String fileName) {

        File cachedFile = null;

        if (nd.j_2.i(fileName)) {
            return null;
        }

        try {
            cachedFile = new File(destDirectory, fileName);
            if ((!cachedFile.exists()) || cachedFile.length() <= 0) {
                cachedFile = null;
            }
        } catch (Exception e) {
            CrashlyticsUtils.Companion.recordException(e);
        }
        return cachedFile;
    }

    /**
     * Every outcome goes to liveData; with a null liveData the work still runs but all results are
     * dropped.
     */
    public final void download(
            String downloadUrl,
            File destDirectory,
            boolean unzipFile,
            final String password,
            v_2<StorageResult<File>> liveData,
            boolean useCache) {

        String fileName = "";
        // The file name is the text after the position m_2.t gives for "/"; an empty URL leaves it
        // empty.
        if (downloadUrl.length() > 0) {
            int start = m_2.t(downloadUrl, "/", 0, false, 6);
            fileName = downloadUrl.substring(start + 1);
        }

        // An empty name ends the call with INVALID_URL_ERROR, before any cache lookup or work is
        // queued.
        if (fileName.length() == 0) {
            Log.e("StorageHelper", "Invalid URL: '" + downloadUrl + "'");
            if (liveData != null) {
                liveData.k(new StorageResult.Error<>(ErrorType.INVALID_URL_ERROR));
            }
            return;
        }

        // Check the cache first
        if (useCache) {
            File cachedFile = getCachedFile(destDirectory, fileName);

            // A cache hit returns here, so no network work is enqueued; with unzipFile the unzip
            // result, which may be an error, is reported instead of the file.
            if (cachedFile != null) {
                if (unzipFile) {
                    StorageResult<File> unzipResult = ZipUtils.INSTANCE.unzip(cachedFile, destDirectory, password);
                    if (liveData != null) {
                        liveData.k(unzipResult);
                    }
                } else {
                    if (liveData != null) {
                        liveData.k(new StorageResult.Success<>(cachedFile));
                    }
                }

                return;
            }
        }

        j_2 workManager = j_2.d(application);
        // The work may only run while the device has a connected network.
        b_2.a_2 constraintsBuilder = new b_2.a_2();
        constraintsBuilder.a = NetworkType.CONNECTED;
        b_2 constraints = new b_2(constraintsBuilder);

        // The worker gets the URL and destination directory as input under the keys "url" and
        // "dest_directory_path".
        HashMap<String, Object> map = new HashMap<>();
        map.put("url", downloadUrl);
        map.put("dest_directory_path", destDirectory.toString());

        Data inputData = new Data(map);
        Data.d(inputData);

        WorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(DownloadWorkManager.class);
        p_2 workSpec = requestBuilder.b;
        workSpec.j = constraints;
        workSpec.e = inputData;
        OneTimeWorkRequest workRequest = (OneTimeWorkRequest) requestBuilder.a();
        workManager.a(workRequest);

        // The worker's state is observed by the request's id, which is known only after the
        // request is built and enqueued above.
        workManager.c(workRequest.a).f(new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                c_2.f(workInfo, "workInfo");
                switch (workInfo.b) {

                    case RUNNING:
                        // The worker's progress value is read under the key "progress"; anything
                        // that is not an Integer is reported as 0.
                        Data progressData = workInfo.e;
                        Object progressObj = progressData.a.get("progress");
                        int progress = 0;
                        if (progressObj instanceof Integer) {
                            progress = (Integer) progressObj;
                        }

                        if (liveData != null) {
                            liveData.k(
                                    new StorageResult.Progress<>(progress)
                            );
                        }

                        break;
                    case ENQUEUED:
                        break;
                    case FAILED:

                        // The worker's output flags are checked in order: "error" maps to
                        // NETWORK_CONNECTION_ERROR and "url_error" to INVALID_URL_ERROR. Anything
                        // else becomes UNKNOWN_ERROR.
                        if (
                                workInfo.c.c("error", Boolean.TYPE)
                        ) {
                            if (liveData != null) {
                                liveData.k(
                                        new StorageResult.Error<>(ErrorType.NETWORK_CONNECTION_ERROR)
                                );
                            }
                        } else if (
                                workInfo.c.c("url_error", Boolean.TYPE)
                        ) {
                            if (liveData != null) {
                                liveData.k(
                                        new StorageResult.Error<>(ErrorType.INVALID_URL_ERROR)
                                );
                            }
                        } else {
                            if (liveData != null) {
                                liveData.k(
                                        new StorageResult.Error<>(ErrorType.UNKNOWN_ERROR)
                                );
                            }
                        }

                        break;
                    case SUCCEEDED:
                        // The output key "result" holds the downloaded file's path; a missing path
                        // is reported as UNKNOWN_ERROR.
                        String resultPath = workInfo.c.b("result");
                        if (resultPath != null) {
                            File result = new File(resultPath);
                            if (unzipFile) {
                                StorageResult<File> unzipResult = ZipUtils.INSTANCE.unzip(
                                        new File(resultPath),
                                        destDirectory,
                                        password
                                );
                                if (liveData != null) {
                                    liveData.k(unzipResult);
                                }
                            } else {
                                if (liveData != null) {
                                    liveData.k(new StorageResult.Success<>(result));
                                }
                            }
                        } else {
                            if (liveData != null) {
                                liveData.k(
                                        new StorageResult.Error<>(ErrorType.UNKNOWN_ERROR)
                                );
                            }
                        }
                        break;
                    // BLOCKED and CANCELLED report nothing, so a cancelled download ends without
                    // any result on liveData.
                    case BLOCKED:
                        break;
                    case CANCELLED:
                        break;
                }

                // Once the work reaches a finished state the observer removes itself, so it
                // receives no further callbacks after the terminal result.
                if (workInfo.b.isFinished()) {
                    workManager.c(workRequest.a).j(this);
                }
            }
        });
    }
}
