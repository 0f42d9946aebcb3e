/*
 * Adapter for the picker's folder page. onCreateViewHolder builds a row with the cover as child 0
 * and the label as child 1. onUpdate fills them by those indexes and reuses ImageAdapter.showThumb
 * for the cover.
 */
package com.ralbevex.out.photos.model;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.photos.bean.FolderSelectEvent;
import com.ralbevex.out.photos.bean.ImageFolder;
import com.ralbevex.out.utils.DisplayUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Folder rows built in code: the cover and "name (count)". A tap posts the folder's images as
 * FolderSelectEvent.
 */
public class ImageFolderAdapter extends CommRecyclerAdapter<ImageFolder> {
    private final Context context;
    private final int coverSize;

    public ImageFolderAdapter(Context context) {
        super(context);
        this.context = context;
        // 64dp converted to pixels once; it sets both the cover view size and its decode size.
        this.coverSize = DisplayUtils.dip2px(context, 64);
    }

    @NonNull
    @Override
    public BaseAdapterHelper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtils.dip2px(context, 8);
        row.setPadding(padding, padding, padding, padding);
        row.addView(new SimpleDraweeView(context), new LinearLayout.LayoutParams(coverSize, coverSize));
        TextView name = new TextView(context);
        name.setPadding(padding, 0, 0, 0);
        // No layout params are given, so the horizontal LinearLayout's default of wrap_content
        // applies.
        row.addView(name);
        return new BaseAdapterHelper(row);
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, ImageFolder folder, int position) {
        ViewGroup row = (ViewGroup) helper.getView();
        // The first image is the cover, so folder.images must not be empty. ImageDataSource passes
        // on only folders that hold at least one image.
        ImageAdapter.showThumb((SimpleDraweeView) row.getChildAt(0), folder.images.get(0).path, coverSize);
        ((TextView) row.getChildAt(1)).setText(folder.name + " (" + folder.images.size() + ")");
        // Posts the folder's own list, not a copy, so subscribers share it with this adapter's
        // data.
        row.setOnClickListener(v -> EventBus.getDefault().post(new FolderSelectEvent(folder.images)));
    }
}
