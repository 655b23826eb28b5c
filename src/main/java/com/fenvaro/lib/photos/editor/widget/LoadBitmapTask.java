package com.fenvaro.lib.photos.editor.widget;

import android.graphics.Bitmap;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine body EditorCurvesView.setBitmap launches: counts the bitmap's colour histogram off
 * the main thread (computeHistogram) and hands it to the view.
 */
public final class LoadBitmapTask implements Function2<Object, Continuation<? super kotlin.Unit>, Object> {
    public final EditorCurvesView view;
    public final Bitmap bitmap;

    public LoadBitmapTask(EditorCurvesView view, Bitmap bitmap, Continuation<?> completion) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public final Object invoke(Object scope, Continuation<? super kotlin.Unit> continuation) {
        return ComputeHistogramSuspendLambdaKt.computeHistogram(view, bitmap, continuation);
    }
}
