package app.download;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import app.ping.GlobalFlags;

import cyvolio.gamebooster.gfx.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Downloads every item into one folder under the public Pictures directory. Progress is published
 * as {item number from 1, item count, percent}. The first failure ends the whole run.
 */
public class ImageDownloadTask extends AsyncTask<Void, Integer[], DownloadHolder.Status> {

    public final DownloadHolder holder;
    public final ArrayList<DownloadItem> items;

    public ImageDownloadTask(DownloadHolder holder, ArrayList<DownloadItem> items) {
        this.holder = holder;
        this.items = items;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public DownloadHolder.Status doInBackground(Void... voids) {

        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        // The folder name comes from a string resource. The mkdirs result is not checked, so a
        // folder that cannot be created shows up later, when the file is opened.
        File newDir = new File(root + "/" + holder.activity.getString(R.string.folder_name));
        if (!newDir.exists()) newDir.mkdirs();

        int totalSize = items.size();
        // Carried over between items: the first update of an item reports the previous item's progress
        int progress = 0;

        for (int i = 0; i < totalSize; i++) {

            DownloadItem item = items.get(i);
            File path = new File(newDir + "/" + item.fileName);
            InputStream input = null;
            OutputStream output = null;

            try {
                String downloadUrl;
                // The query string is cut off before downloading. The saved name comes from
                // fileName, not from the URL.
                if (item.url.indexOf("?") != -1) {
                    downloadUrl = item.url.substring(0, item.url.indexOf("?"));
                }else downloadUrl = item.url;

                URL url = new URL(downloadUrl);
                URLConnection connection = url.openConnection();
                connection.connect();
                // A zero length makes the percent division below throw, and the task then ends as
                // FAILED.
                int fileLength = connection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);
                // An existing file is neither downloaded nor rescanned. Its reported percent
                // alternates between 100 and 0 by index.
                if (!path.exists()) {
                    output = new FileOutputStream(path);
                    byte buffer[] = new byte[1024];
                    long total = 0;
                    int count = 0;
                    publishProgress(new Integer[]{i + 1, totalSize, progress});

                    while ((count = input.read(buffer)) != -1) {
                        total += count;
                        // For example, 512 of 2048 bytes gives 25.
                        progress = (int) (total * 100 / fileLength);
                        publishProgress(new Integer[]{i + 1, totalSize, progress});
                        output.write(buffer, 0, count);
                    }
                    GlobalFlags.scanFile(holder.activity, path, "image/*");
                    output.flush();
                    output.close();
                    input.close();
                }else {
                    input.close();
                    publishProgress(new Integer[]{i + 1, totalSize, i%2 == 0? 100 : 0});
                }


            } catch (Exception e) {
                // A partly written file is removed, so a later run downloads it again.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (Exception ignored) {
                }
                if (output != null) path.delete();
                return DownloadHolder.Status.FAILED;
            }
        }
        return DownloadHolder.Status.DONE;
    }

    @Override
    public void onPostExecute(DownloadHolder.Status status) {
        // Any exception here is swallowed.
        try {
            if (status == DownloadHolder.Status.DONE) {
                holder.task.onDownloadComplete();
            } else {
                Activity activity = holder.activity;
                GlobalFlags.showToast(activity, activity.getString(R.string.failed));
            }
        } catch (Exception e) {
        }
        super.onPostExecute(status);
    }

    @Override
    public void onProgressUpdate(Integer[]... values) {
        super.onProgressUpdate(values);
    }
}
