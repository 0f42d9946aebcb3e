/*
 * Shows a swipeable set of image addresses: startPhotoView packs one URL into the extras, and
 * initViews reads them back into a PhotoPagerAdapter and moves the pager to the requested page.
 */
package com.ralbevex.out.ui;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.PhotoPagerAdapter;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.listenner.PhotoViewListener;

import java.util.ArrayList;

/**
 * Full-screen pager over the "images" extra, opened at "position"; a tap closes it.
 */
public class PhotoViewActivity extends BaseActivity {

    /**
     * Wraps the single URL in a list so callers reuse the multi-image path; position 0 selects
     * that one page.
     */
    public static void startPhotoView(Context context, String url) {
        ArrayList<String> images = new ArrayList<>();
        images.add(url);
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("position", 0);
        context.startActivity(intent);
    }

    @Override
    protected int createLayout() {
        return R.layout.activity_photo_view_layout;
    }

    @Override
    public void initViews() {
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        ViewPager viewPager = findViewById(R.id.vp_image);
        // A missing "images" extra becomes an empty list, so the adapter gets a list from this
        // call and the pager just has no pages.
        viewPager.setAdapter(new PhotoPagerAdapter(this, images == null ? new ArrayList<>() : images, new PhotoViewListener() {
            @Override
            public void onClick() {
                finish();
            }

            // Long presses are received but do nothing.
            @Override
            public void onLongClick() {
            }
        }));
        // Called after setAdapter because the pager needs its pages before it can jump to one.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
