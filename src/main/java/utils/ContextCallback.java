/*
 * A ResultCallback wrapper that sits between downloadFile and another callback. On success it
 * decodes the downloaded File into a Bitmap, and it passes errors through unchanged.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import callback.ResultCallback;

import cyvolio.gamebooster.gfx.R;

import java.io.File;

/**
 * Turns a downloaded image file into its Bitmap for the wrapped callback.
 */
public class ContextCallback implements ResultCallback {
    public final ResultCallback callback;
    public final Context context;

    public ContextCallback(ResultCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSuccess(Object object) {
        // onSuccess must receive a File, or the cast throws ClassCastException. decodeFile returns
        // null when the file is missing or cannot be decoded as an image, and that is reported as
        // an error instead.
        Bitmap bitmap = BitmapFactory.decodeFile(((File) object).getPath());
        if (bitmap == null) {
            callback.onError(new Exception(context.getString(R.string.failed_wallpaper)));
        } else {
            callback.onSuccess(bitmap);
        }
    }

    @Override
    public void onError(@Nullable Throwable throwable) {
        callback.onError(throwable);
    }
}
