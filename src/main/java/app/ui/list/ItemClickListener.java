package app.ui.list;

import android.content.Intent;
import android.view.View;

import cyvolio.gamebooster.gfx.main.app.AP;

import app.ping.GlobalFlags;

import org.belvotia.http.node.data.App;

public class ItemClickListener implements View.OnClickListener{

    public final TagAdapter.TagViewHolder holder;
    public final TagAdapter mAdapter;

    public ItemClickListener(TagAdapter tagAdapter, TagAdapter.TagViewHolder holder) {
        this.mAdapter = tagAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The ad is requested on every click, before the connectivity check, so it is requested
        // even when offline.
        App.getInstance().createWallpaperAd();
        boolean connected = GlobalFlags.isOnline(mAdapter.context);
        if (connected) {
            // No extras are put on the intent, so AP is not told which tag was clicked.
            Intent intent = new Intent(mAdapter.context, AP.class);
            mAdapter.context.startActivity(intent);
        }else{
            GlobalFlags.showOfflineMessage(holder.thumb, mAdapter.context);
        }
    }
}
