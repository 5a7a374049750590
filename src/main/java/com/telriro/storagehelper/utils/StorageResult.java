package com.telriro.storagehelper.utils;

import y.c_2;

/**
 * StorageResult encapsulates a successful outcome with a value of type [T],
 * a failure, or the current progress.
 */
public abstract class StorageResult<T> {

    /**
     * Successful result of download request
     */
    public static final class Success<T> extends StorageResult<T> {
        /**
         * After an unzip, this holds the destination directory; otherwise it holds the downloaded
         * file.
         */
        private T data;

        public Success(T data) {
            this.data = data;
        }

        public final T getData() {
            return data;
        }

        public final void setData(T data) {
            this.data = data;
        }
    }

    /**
     * Failed result of download request
     */
    public static final class Error<T> extends StorageResult<T> {
        private ErrorType errorType;

        /**
         * errorType must not be null; both the constructor and the setter check it.
         */
        public Error(ErrorType errorType) {
            c_2.f(errorType, "errorType");
            this.errorType = errorType;
        }

        public final ErrorType getErrorType() {
            return errorType;
        }

        public final void setErrorType(ErrorType errorType) {
            c_2.f(errorType, "<set-?>");
            this.errorType = errorType;
        }
    }

    /**
     * Current download progress
     *
     * @property progress Download progress
     */
    public static final class Progress<T> extends StorageResult<T> {
        private int progress;

        /**
         * The value is passed through as given. StorageRepository sends 0 when the worker has
         * reported no progress yet.
         */
        public Progress(int progress) {
            this.progress = progress;
        }

        public final int getProgress() {
            return progress;
        }

        public final void setProgress(int progress) {
            this.progress = progress;
        }
    }
}
