package com.fenvaro.lib.photos.editor.scaleview;

import android.content.Context;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.ImageSource;

import imagesource.BitmapImageSource;

/**
 * The zoom screen's image (ZoomImageActivity): subsampling-scale-image-view's view, shown a
 * decoded bitmap.
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setImage(BitmapImageSource source) {
        // A cached bitmap stays its loader's: the view never recycles it.
        setImage(ImageSource.cachedBitmap(source.bitmap));
    }
}
