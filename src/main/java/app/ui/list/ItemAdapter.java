package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cyvolio.gamebooster.gfx.R;
import cyvolio.gamebooster.gfx.main.app.AP;

import java.util.ArrayList;
import java.util.List;

import app.download.TagItem;
import app.ping.GlobalFlags;

/**
 * Thumbnail clicks require listener to be an AP. This class never sets it, so it must be assigned
 * before the first click.
 */
public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public List<TagItem> items;
    public Context context;

    public interface ItemListener {
    }

    public ItemListener listener;

    public ItemAdapter(Context context, ArrayList<TagItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        // Loading images with GLIDE library

        try {
            // A null context skips loading. Load exceptions are only logged.
            if (context != null)
                Glide
                    .with(context)
                    .load(items.get(position).imageUrl)
                    .into(itemViewHolder.thumb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tag, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView thumb;

        public ItemViewHolder(View itemView) {
            super(itemView);

            thumb = itemView.findViewById(R.id.bgthumb);

            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemListener itemListener = listener;
                    int position = getAdapterPosition();
                    // A row being removed or laid out again has no position yet.
                    if (position == RecyclerView.NO_POSITION) return;
                    String imageUrl = items.get(getAdapterPosition()).imageUrl;
                    // This cast sits outside the try, so a listener that is not an AP throws out
                    // of the click handler.
                    AP ap = (AP) itemListener;
                    try {
                        if (GlobalFlags.isOnline(ap)) {
                            // Every third click goes through showItem when the flag says "show"
                            if (ap.clickCount == 1) {
                                ap.clickCount = 2;
                                // Any flag value other than "show", and a null flag, open the item
                                // directly.
                                if (ap.showAd != null && ap.showAd.equals("show")) {
                                    ap.showAdThenOpen(position);
                                } else {
                                    ap.openDetailAt(position);
                                }
                            } else {
                                if (++ap.clickCount == 3) {
                                    ap.clickCount = 0;
                                }
                                ap.openDetailAt(position);
                            }
                        } else {
                            // Offline clicks leave clickCount unchanged.
                            GlobalFlags.showOfflineMessage(ap.recyclerView, ap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
