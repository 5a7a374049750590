/*
 * Shows a list of WallpaperModel entries in a RecyclerView with two kinds of row chosen per entry:
 * isAd rows inflate the ad slot layout and are never bound, and other rows load their url into an
 * ImageView with Glide. The adapter reads the caller's items list directly, so the caller owns it
 * and must notify the adapter after changing it. A tap goes to whatever clickListener holds at
 * that moment, so the listener may be set after the rows are bound.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cyvolio.gamebooster.gfx.R;
import cyvolio.gamebooster.gfx.main.model.WallpaperModel;

import java.util.ArrayList;

/**
 * The wallpaper grid: a thumbnail per wallpaper, an ad slot where the list holds one. A tap on a
 * thumbnail goes to clickListener.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int WALLPAPER = 0;
    private static final int AD = 1;

    public final ArrayList<WallpaperModel> items;
    public WallpaperClickListener clickListener;

    public WallpaperAdapter(ArrayList<WallpaperModel> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, items [wallpaper, ad, wallpaper] give view types 0, 1, 0, and
        // onCreateViewHolder then picks the layout by that type.
        return items.get(position).isAd ? AD : WALLPAPER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == AD ? R.layout.item_ad_slot : R.layout.item_wallpaper;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // ViewHolder is abstract, so an empty anonymous subclass serves; rows keep no fields and
        // look up their views on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final WallpaperModel wallpaper = items.get(position);
        if (wallpaper.isAd) {
            return;
        }
        ImageView image = holder.itemView.findViewById(R.id.wallpaper_image);
        Glide.with(image).load(wallpaper.url).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onWallpaperClick(wallpaper);
                }
            }
        });
    }
}
