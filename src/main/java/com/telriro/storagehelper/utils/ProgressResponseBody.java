package com.telriro.storagehelper.utils;

import ie.d_2;
import ie.g_2;
import ie.j_2;
import ie.o_2;
import ie.y_2;

import java.io.IOException;

import xd.e0_2;
import xd.u_2;

/**
 * Wraps a response body so that every read reports the running byte total to a listener.
 */
public class ProgressResponseBody extends e0_2 {

    private final e0_2 responseBody;
    private final ProgressListener progressListener;
    private g_2 bufferedSource;

    public ProgressResponseBody(e0_2 responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override public u_2 contentType() {
        return responseBody.contentType();
    }

    @Override public long contentLength() {
        return responseBody.contentLength();
    }

    /**
     * The wrapped source is created once and reused, so later calls keep the same running total
     * and do not reset it.
     */
    @Override public g_2 source() {
        if (bufferedSource == null) {
            bufferedSource = o_2.b(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private y_2 source(y_2 source) {
        return new j_2(source) {
            long totalBytesRead = 0L;

            // The listener gets the total so far, not the size of each chunk. For example, reads
            // of 8192 and 1808 bytes report 8192 and then 10000, and the final -1 read reports
            // 10000 with done set to true.
            @Override public long read(d_2 sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (progressListener != null) {
                    progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }

    public interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }
}
