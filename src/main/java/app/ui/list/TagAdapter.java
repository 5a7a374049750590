package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cyvolio.gamebooster.gfx.R;

import java.util.ArrayList;
import java.util.List;

import app.download.TagItem;

/**
 * This is a raw adapter type. The cast in onBindViewHolder relies on onCreateViewHolder always
 * returning a TagViewHolder.
 */
public class TagAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<TagItem> items;

    public TagAdapter(Context context, ArrayList<TagItem> items) {
        this.context = context;
        this.items  = items;
    }

    @Override
    public int getItemCount() {
        // items must be non-null from construction onwards.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagViewHolder tagViewHolder = (TagViewHolder) holder;

        // Loading images with GLIDE library
        Glide
                .with(context)
                .load(items.get(position).imageUrl)
                .into(tagViewHolder.thumb);

        // A new listener is attached on every bind, replacing the one left from the recycled
        // view's previous item. It does not use the position.
        tagViewHolder.thumb.setOnClickListener(new ItemClickListener(this, tagViewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_item_tag, parent, false);
        return new TagViewHolder(itemView);
    }


    public class TagViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView thumb;

        public TagViewHolder(View itemView) {
            super(itemView);
            thumb = (AppCompatImageView) itemView.findViewById(R.id.bgthumb);
        }
    }

}
