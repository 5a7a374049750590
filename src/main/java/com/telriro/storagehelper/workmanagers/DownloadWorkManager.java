package com.telriro.storagehelper.workmanagers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.telriro.storagehelper.utils.ConnectionUtils;
import com.telriro.storagehelper.utils.CrashlyticsUtils;
import com.telriro.storagehelper.utils.ProgressResponseBody;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Okio;
import okio.RealBufferedSink;
import okio.Sink;
import okio.Source;

/**
 * Downloads the input URL into the input directory. Bytes go to "<name>-incomplete", and that file
 * is renamed to the final name only after the body has been read, so a failed run leaves the
 * partial file for the next run to resume from.
 */
public class DownloadWorkManager extends Worker {

    public static final String KEY_URL = "url";
    public static final String KEY_PATH = "dest_directory_path";
    public static final String KEY_PROGRESS = "progress";
    public static final String KEY_RESULT = "result";
    public static final String KEY_URL_ERROR = "url_error";
    public static final String KEY_NETWORK_ERROR = "error";

    public DownloadWorkManager(
            @NonNull Context appContext,
            @NonNull WorkerParameters workerParameters) {
        super(appContext, workerParameters);
    }

    private void updateProgress(long alreadyDownloaded, long bytesRead, long contentLength, boolean done) {
        // On a resumed request, contentLength covers only the remaining bytes, so the
        // already-saved length is added to both sides. Example: 400 saved and 100 of 500 read
        // gives (100+400)/(500+400)*100 = 55.5, cut to 55. The float cast keeps the division from
        // truncating to 0.
        int progress = done ? 100 : (int) ((bytesRead + alreadyDownloaded) / (float) (contentLength + alreadyDownloaded) * 100);
        setProgressAsync(new Data.Builder().putInt(KEY_PROGRESS, progress).build());
    }

    /**
     * Wraps the network body so that every read reports progress through the listener.
     */
    private static Response proceedWithProgress(ProgressResponseBody.ProgressListener progressListener, Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Response originalResponse = chain.proceed(originalRequest);
        Response.Builder builder = originalResponse
                .newBuilder()
                .body(new ProgressResponseBody(originalResponse.body(), progressListener));
        return builder.build();
    }

    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public Result doWork() {
        String url = getInputData().getString(KEY_URL);
        String path = getInputData().getString(KEY_PATH);

        // Missing input fails without output data, unlike the network and URL error flags below. A
        // failure result is final, so WorkManager does not retry it.
        if (url == null || path == null) {
            return Result.failure();
        }

        // cancel if no internet
        if (!ConnectionUtils.hasInternetAccess(getApplicationContext())) {
            return Result.failure(new Data.Builder().putBoolean(KEY_NETWORK_ERROR, true).build());
        }

        // Everything after the last slash, including any query, e.g. ".../a/b.zip?x=1" gives
        // "b.zip?x=1".
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        File outputDir = new File(path);
        File outputFile = new File(outputDir, fileName); // Output file

        File outputIncompleteFile = new File(outputDir, fileName + "-incomplete");

        // Assigned exactly once on each branch, so it is effectively final and the progress lambda
        // can capture it.
        long downloadedBytes;

        // If the file is already partially downloaded then resume from its size
        if (outputIncompleteFile.exists() && outputIncompleteFile.length() > 0) {
            downloadedBytes = outputIncompleteFile.length();
        } else {
            downloadedBytes = 0;
        }

        Request.Builder request = new Request.Builder().url(url);
        if (downloadedBytes > 0) {
            // Example: 4096 bytes already on disk sends "bytes=4096-".
            request.addHeader("Range", "bytes=" + downloadedBytes + "-");
        }

        Request okHttpRequest = request.build();

        ProgressResponseBody.ProgressListener progressListener = (bytesRead, contentLength, done) -> {
            updateProgress(downloadedBytes, bytesRead, contentLength, done);
        };

        RealBufferedSink output = null;
        Call call;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Interceptor interceptor = (chain) -> proceedWithProgress(progressListener, chain);

        builder.addInterceptor(interceptor);

        // Note: Can add authenticators/logging interceptor here..
        call = new OkHttpClient(builder).newCall(okHttpRequest);

        try {
            Response response = call.execute();

            // If the response is not successful, report a URL error
            if (!response.isSuccessful()) {
                // TODO: record error
                response.close();
                return Result.failure(new Data.Builder().putBoolean(KEY_URL_ERROR, true).build());
            }

            ResponseBody responseBody = response.body();

            if (responseBody != null) {
                // Appends only when the server resumes (206 Partial Content); a server that ignores
                // the range sends the whole file, which is written from the start.
                Sink sink = Okio.sink(outputIncompleteFile, downloadedBytes > 0 && response.code() == 206);
                output = new RealBufferedSink(sink);

                // Write the response body to the incomplete file
                Source input = responseBody.source();
                // Each read moves up to 8192 bytes into the sink buffer, and only full segments
                // are written out, which keeps memory bounded. The last partial segment is written
                // by the flush, before the file counts as complete.
                while (input.read(output.bufferField, 8192) != -1) {
                    output.emitCompleteSegments();
                }
                output.flush();
                responseBody.close();
            }

            if (outputIncompleteFile.renameTo(outputFile)) {
                // Successful
                return Result.success(new Data.Builder().putString(KEY_RESULT, outputFile.toString()).build());
            } else {
                return Result.failure();
            }

        } catch (IOException e) {
            // An I/O failure ends in the failure result at the bottom, and the incomplete file
            // stays on disk for a later resume.
            Log.e("StorageHelper", String.valueOf(e.getMessage()));
            CrashlyticsUtils.recordException(e);
        } finally {
            if (output != null) {
                try {
                    // Writes the tail still held in the buffer, if a failure left one, before closing.
                    output.flush();
                    output.close();
                } catch (Exception ignore) {
                }
            }
        }

        return Result.failure();
    }
}
