package app.ads;

import app.download.TagItem;

import java.util.ArrayList;

/** Callback for loaded items. */
public interface ItemsCallback {
    /**
     * May be called repeatedly with one growing list; onFailure may also come afterwards.
     */
    void onItemsLoaded(ArrayList<TagItem> items);

    void onFailure();
}
