/*
 * RecyclerView adapter that shows each DingFilesEntry's url as an image, loaded by Glide into a
 * DingViewHolder; it keeps a reference to the list it is given and does not copy it.
 */
package com.netease.nim.uikit.business.session.costom.ding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;

import java.util.List;

public class DingImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DingFilesEntry> mediaItems;
    private Context context;

    public DingImgAdapter(Context context, List<DingFilesEntry> mediaItems) {
        this.context = context;
        this.mediaItems = mediaItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every item uses the same layout, so viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ding_media_item, parent, false);
        return new DingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DingFilesEntry item = mediaItems.get(position);
        // The cast holds because onCreateViewHolder only returns DingViewHolder.
        ImageView imageView = ((DingViewHolder) holder).mediaImage;
        // Glide requests the image resized to 400 by 500 pixels and ties the load to the lifecycle
        // of the adapter's context.
        Glide.with(context)
                .load(item.url)
                .override(400, 500)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return mediaItems == null ? 0 : mediaItems.size();
    }
}
