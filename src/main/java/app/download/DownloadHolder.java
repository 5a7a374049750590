package app.download;

import android.app.Activity;

public class DownloadHolder {

    /**
     * ImageDownloadTask returns only FAILED or DONE.
     */
    public enum Status {
        FAILED, DONE, FAIL
    }

    public interface Callback {
        void onDownloadComplete();
    }

    public Activity activity;
    public Callback task;

    public DownloadHolder(Activity activity, Callback callback) {
        this.activity = activity;
        this.task = callback;
    }

}
