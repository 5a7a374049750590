package app.download;

/**
 * fileName is not set here and must be assigned before the item is downloaded.
 */
public class DownloadItem {
    public String fileName;
    public String url;

    public DownloadItem(String url) {
        this.url = url;
    }
}
