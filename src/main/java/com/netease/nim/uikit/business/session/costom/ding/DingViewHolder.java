/*
 * Holds an item view for DingImgAdapter and looks up media_image once at creation, so each bind
 * reuses that view instead of searching for it again.
 */
package com.netease.nim.uikit.business.session.costom.ding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;

public class DingViewHolder extends RecyclerView.ViewHolder {

    public ImageView mediaImage;

    public DingViewHolder(@NonNull View itemView) {
        super(itemView);
        mediaImage = itemView.findViewById(R.id.media_image);
    }
}
