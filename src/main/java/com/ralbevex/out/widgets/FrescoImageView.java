/*
 * A Fresco drawee view that resolves relative image paths before loading, can darken its image
 * while pressed, and can resize itself to an image's aspect ratio. setImageUri prefixes paths that
 * do not start with http with a fixed image host. setControllerListener instead treats such paths
 * as local files and attaches a listener that sets the layout size once the final image is known.
 * The press effect stays off until setShowFilter(true), and it only changes a color filter on the
 * current drawable, leaving touch handling to SimpleDraweeView.
 */
package com.ralbevex.out.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class FrescoImageView extends SimpleDraweeView {
    private boolean showFilter = false;

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUri(String uri) {
        if (uri != null && !uri.isEmpty()) {
            // The check also matches https, so any absolute web URL loads unchanged; any other
            // non-empty string is taken as a path on the image host.
            if (uri.startsWith("http")) {
                setImageURI(uri);
            } else {
                setImageURI("http://images.example/" + uri);
            }
        } else {
            // Null or empty input goes straight to Fresco without a prefix.
            setImageURI(uri);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (showFilter) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    Drawable releasedDrawable = getDrawable();
                    if (releasedDrawable != null) {
                        // mutate() gives this view its own drawable state, so the filter change
                        // does not reach other drawables sharing the same resource. Release and
                        // cancel both clear the filter, so a press that is dragged off does not
                        // stay dark.
                        releasedDrawable.mutate().clearColorFilter();
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    Drawable pressedDrawable = getDrawable();
                    if (pressedDrawable != null) {
                        // The pressed look is a multiply color filter over the current image.
                        pressedDrawable.mutate().setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
                    }

                    break;
            }
        }
        // The filter never consumes the event; the return value is SimpleDraweeView's own.
        return super.onTouchEvent(event);
    }

    public void setShowFilter(boolean showFilter) {
        this.showFilter = showFilter;
    }

    // Loads the image and scales the view height to the image's aspect ratio at the given width.
    public void setControllerListener(String url, final int imageWidth) {
        if (url == null) {
            return;
        }
        // Read at call time, so the view needs layout params when this is called; the same object
        // is edited and set again when the image arrives.
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();
                layoutParams.width = imageWidth;
                // Height follows the image ratio: imageWidth 300 with a 600 by 400 image gives 300
                // * 400 / 600 = 200.
                layoutParams.height = (int) ((float) (imageWidth * height) / width);
                setLayoutParams(layoutParams);
            }

            // Intermediate frames leave the size as it is; only the final image resizes the view.
            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // A failed load only logs the error, and the layout params keep their previous
                // size.
                throwable.printStackTrace();
            }

        };

        // Here a path without http is read as a local file, whereas setImageUri sends the same
        // path to the image host.
        if (!url.startsWith("http")) {
            url = "file:///" + url;
        }
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(url))
                .build();

        // The new controller replaces any previous one on this view.
        setController(draweeController);
    }
}
