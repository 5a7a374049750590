/*
 * Fills the activity's list view with tag items once they load, or shows the activity's connection
 * error when loading fails. On success it hides the progress bar, then gives the list a
 * horizontal, non-reversed LinearLayoutManager and a TagAdapter over the loaded items.
 */
package app.ui.handlers;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ads.ItemsCallback;
import app.download.TagItem;
import app.ui.list.TagAdapter;

import cyvolio.gamebooster.gfx.main.app.BoosterActivity;

import java.util.ArrayList;

/**
 * ItemsCallback implementation that fills a horizontal
 * list with the loaded TagItem data.
 */
public class CategoryListCallback implements ItemsCallback {

    public final BoosterActivity activity;

    public CategoryListCallback(BoosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        BoosterActivity.displayConnectionError(activity);
    }

    @Override
    public void onItemsLoaded(ArrayList<TagItem> tagItems) {

        activity.progressBar.setVisibility(View.GONE);
        TagAdapter tagAdapter = new TagAdapter(activity, tagItems);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        activity.listView.setLayoutManager(linearLayoutManager);
        // setHasFixedSize(true) tells RecyclerView that changes to the items do not resize the
        // list itself, so it can skip some layout passes.
        activity.listView.setHasFixedSize(true);
        activity.listView.setAdapter(tagAdapter);
    }
}
