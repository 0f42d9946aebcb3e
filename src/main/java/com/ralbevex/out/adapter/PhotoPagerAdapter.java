/*
 * Pages through a list of image addresses, one zoomable MyPhotoView per page. instantiateItem
 * inflates a page, starts loading the image for its position and shows percent progress until the
 * load succeeds. Taps and long presses are forwarded to the optional PhotoViewListener. The page
 * view itself is returned as the key object, which is why destroyItem removes that object and
 * isViewFromObject compares by identity.
 */
package com.ralbevex.out.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ralbevex.out.R;
import com.ralbevex.out.listenner.PhotoViewListener;
import com.ralbevex.out.widgets.MyPhotoView;

import java.text.MessageFormat;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> images;
    private ViewGroup containerTemp;

    /**
     * Looked up by page position in instantiateItem. A view found here is added to the container
     * again instead of being inflated.
     */
    private SparseArray<View> cacheView;

    private PhotoViewListener listener;

    /**
     * The list must be non-null because its size is read here. The adapter keeps this reference,
     * and getCount reads its current size.
     */
    public PhotoPagerAdapter(Context context, List<String> list, PhotoViewListener listener) {
        this.listener = listener;
        this.context = context;
        images = list;
        cacheView = new SparseArray<>(list.size());
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (containerTemp == null) {
            containerTemp = container;
        }
        View convertView = cacheView.get(position);
        // Only a fresh page gets its listeners and its image load; a cached view is reused as it
        // is.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vp_item_image, container, false);
            convertView.setTag(position);
            final MyPhotoView photoView = convertView.findViewById(R.id.photoView);
            final ProgressBar photoViewPb = convertView.findViewById(R.id.progress_img);
            final TextView progressTv = convertView.findViewById(R.id.tv_progress);

            // loadSuccess hides both the progress bar and the percent text. onChange formats the
            // progress as a percent, so a progress of 45 shows "45%".
            photoView.setLoadSuccessListener(new MyPhotoView.LoadSuccessListener() {
                @Override
                public void loadSuccess() {
                    progressTv.setVisibility(View.GONE);
                    photoViewPb.setVisibility(View.GONE);
                }

                @Override
                public void onChange(int progress) {
                    progressTv.setText(MessageFormat.format("{0}%", progress));
                }
            });
            // The load listener is set before loading starts, so progress reported by the load
            // reaches the text view.
            photoView.setImageUri(images.get(position), null);

            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(android.view.View view, float x, float y) {
                    // The listener is optional, and taps are ignored when it is null.
                    if (listener != null)
                        listener.onClick();
                }
            });

            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null)
                        listener.onLongClick();
                    // Returning false leaves the long press unconsumed, so other handling for it
                    // can still run.
                    return false;
                }
            });

        }
        // The view is added on every call, whether it was freshly inflated or taken from
        // cacheView.
        container.addView(convertView);

        return convertView;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem for this position.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
