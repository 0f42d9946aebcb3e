/*
 * Grid adapter for the photo picker. It keeps the picked paths itself instead of on the items.
 * onCreateViewHolder builds each cell with the thumbnail as child 0 and the tick mark as child 1,
 * and onUpdate binds by those indexes. toggle changes selects, redraws the grid and posts a copy
 * of the picks. The selection lasts only as long as this adapter instance.
 */
package com.ralbevex.out.photos.model;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.boothprint.util.ToastUtil;
import com.ralbevex.out.photos.bean.ImageItem;
import com.ralbevex.out.photos.bean.PhotoSelectEvent;
import com.ralbevex.out.utils.DisplayUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * Square photo cells, three to the screen width, built in code. A tap picks or unpicks the photo
 * (a ticked mark shows it) and posts the picked paths as PhotoSelectEvent. With a cap of 1 a new
 * pick replaces the old one; with a higher cap picks beyond it are refused.
 */
public class ImageAdapter extends CommRecyclerAdapter<ImageItem> {
    private final Context context;
    /**
     * Cap on the number of picks. At 1 a new pick replaces the old one, and 0 or less behaves the
     * same way, because toggle refuses a pick only when max is above 1.
     */
    private final int max;
    private final int size;
    private final ArrayList<String> selects = new ArrayList<>();

    public ImageAdapter(Context context, int max) {
        super(context);
        this.context = context;
        this.max = max;
        // Cell height in pixels, a third of the screen width: 1080 px gives 360.
        this.size = DisplayUtils.getScreenWidth(context) / 3;
    }

    /**
     * Shows the local image at path decoded at about size pixels.
     */
    static void showThumb(SimpleDraweeView view, String path, int size) {
        // Passing the old controller lets Fresco reuse it when a recycled cell is rebound.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(path)))
                        .setResizeOptions(new ResizeOptions(size, size)).build())
                .build());
    }

    @NonNull
    @Override
    public BaseAdapterHelper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        cell.addView(new SimpleDraweeView(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView mark = new TextView(context);
        mark.setText("✓");
        mark.setTextColor(Color.WHITE);
        mark.setGravity(Gravity.CENTER);
        mark.setBackgroundColor(0xFF1E88E5);
        int markSize = DisplayUtils.dip2px(context, 24);
        // Added after the drawee so it draws on top, in the top-end corner. onUpdate finds it as
        // child 1.
        cell.addView(mark, new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END));
        return new BaseAdapterHelper(cell);
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, ImageItem item, int position) {
        ViewGroup cell = (ViewGroup) helper.getView();
        showThumb((SimpleDraweeView) cell.getChildAt(0), item.path, size);
        // The mark is recomputed from selects on every bind, so a recycled cell never keeps a
        // stale tick.
        cell.getChildAt(1).setVisibility(selects.contains(item.path) ? View.VISIBLE : View.GONE);
        // The listener is replaced on each bind so it captures this item's path, not the path the
        // cell held before.
        cell.setOnClickListener(v -> toggle(item.path));
    }

    private void toggle(String path) {
        // If remove returns true, the path was picked and is now unpicked; otherwise this is a new
        // pick.
        if (!selects.remove(path)) {
            // With max 1 and [a] picked, tapping b clears the list and adds b, giving [b]. With
            // max 9 and nine picked, a toast shows and nothing changes or is posted.
            if (selects.size() >= max) {
                if (max > 1) {
                    ToastUtil.showToast(context, "最多选择" + max + "张");
                    return;
                }
                selects.clear();
            }
            selects.add(path);
        }
        // The whole list is refreshed because a replace can untick a cell somewhere else.
        notifyDataSetChanged();
        // A copy is posted, so subscribers that keep the list don't see later toggles.
        EventBus.getDefault().post(new PhotoSelectEvent(new ArrayList<>(selects)));
    }
}
