package app.ui.list;

import android.content.Intent;
import android.view.View;

import cyvolio.gamebooster.gfx.main.app.AP;

import app.ping.GlobalFlags;

import org.belvotia.http.node.data.App;

public class ItemClickListener implements View.OnClickListener{

    public final TagAdapter.TagViewHolder holder;
    public final TagAdapter adapter;

    public ItemClickListener(TagAdapter tagAdapter, TagAdapter.TagViewHolder holder) {
        this.adapter = tagAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The ad is requested on every click, before the connectivity check, so it is requested
        // even when offline.
        App.getInstance().createWallpaperAd();
        boolean connected = GlobalFlags.isOnline(adapter.context);
        if (connected) {
            // No extras are put on the intent, so AP is not told which tag was clicked.
            Intent intent = new Intent(adapter.context, AP.class);
            adapter.context.startActivity(intent);
        }else{
            GlobalFlags.showOfflineMessage(holder.thumb, adapter.context);
        }
    }
}
