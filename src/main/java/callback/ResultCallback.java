/*
 * onSuccess takes an Object: downloadFile sends a File and ContextCallback a Bitmap. onError may
 * get null.
 */
package callback;

import androidx.annotation.Nullable;

/**
 * The outcome of a download: the file (or what was made of it), or why there is none.
 */
public interface ResultCallback {
    void onSuccess(Object object);

    void onError(@Nullable Throwable throwable);
}
