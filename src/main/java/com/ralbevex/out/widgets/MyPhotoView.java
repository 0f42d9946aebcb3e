package com.ralbevex.out.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import uk.co.senab.photoview.PhotoView;

/**
 * Zoomable image view that loads its image through Fresco's pipeline and reports download
 * progress (0-100) and success to a LoadSuccessListener. A failed load leaves the progress shown.
 */
public class MyPhotoView extends PhotoView {
    private final LoadingProgressDrawable progressDrawable = new LoadingProgressDrawable();
    private LoadSuccessListener loadSuccessListener;

    public MyPhotoView(Context context) {
        super(context);
    }

    public MyPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadSuccessListener(LoadSuccessListener loadSuccessListener) {
        this.loadSuccessListener = loadSuccessListener;
        progressDrawable.setListener(loadSuccessListener);
    }

    /**
     * resizeOptions may be null to decode at full size.
     */
    public void setImageUri(String uri, ResizeOptions resizeOptions) {
        Fresco.getImagePipeline()
                .fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri)).setResizeOptions(resizeOptions).build(), null)
                .subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        if (bitmap != null) {
                            // The pipeline recycles its bitmap after this call, so a copy is kept.
                            setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
                            if (loadSuccessListener != null) {
                                loadSuccessListener.loadSuccess();
                            }
                        }
                    }

                    @Override
                    public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        // Drawable levels run 0-10000; the drawable reports level / 100.
                        progressDrawable.setLevel((int) (dataSource.getProgress() * 10000));
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    }
                }, UiThreadImmediateExecutorService.getInstance());
    }

    public interface LoadSuccessListener {
        void loadSuccess();

        void onChange(int progress);
    }
}
