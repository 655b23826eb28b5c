package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import app.filter.EffectProcessor;
import app.filter.FilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import params.BlurParams;

/**
 * The editor's filter path: filters become algorithms of the GPU processor, and an image sent
 * through the processor comes back in the output bitmap through the bitmap callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EffectProcessorTest {

    @Test
    public void imageSentThroughProcessorArrivesInOutputBitmap() {
        EffectProcessor processor = new EffectProcessor(RuntimeEnvironment.getApplication(), true);
        List<Bitmap> received = new ArrayList<>();
        processor.bitmapCallback = received::add;
        BlurParams contrast = new BlurParams();
        contrast.setFilterType(FilterType.CONTRAST);
        BlurParams vignette = new BlurParams();
        vignette.setFilterType(FilterType.VIGNETTE);
        List<BlurParams> filters = new ArrayList<>();
        filters.add(contrast);
        filters.add(vignette);
        processor.setFilters(filters, false);
        assertEquals(2, processor.algorithms.size());

        Bitmap source = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        source.setPixel(1, 2, Color.BLUE);
        processor.setImage(source);

        assertEquals(1, received.size());
        Bitmap out = received.get(0);
        assertNotNull(out);
        assertEquals(4, out.getWidth());
        assertEquals(3, out.getHeight());
        assertEquals(Color.BLUE, out.getPixel(1, 2));
        assertEquals(Color.RED, out.getPixel(0, 0));

        // Filters of one type share one algorithm; a released processor renders nothing more.
        processor.addFilter(contrast, false);
        assertEquals(2, processor.algorithms.size());
        processor.release();
        processor.setImage(source);
        assertEquals(1, received.size());
        assertTrue(processor.algorithms.isEmpty());
    }
}
