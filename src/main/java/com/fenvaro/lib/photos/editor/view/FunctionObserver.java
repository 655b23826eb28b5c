/*
 * Adapts a Kotlin one-argument function to a LiveData Observer, so each changed value is passed
 * straight to that function. The index chosen at construction selects a switch branch in
 * onChanged. Each branch, including the default one, reads a constant from a different fragment
 * class, checks that the function is not null, invokes it with the new value and returns. Apart
 * from the constant read, every index behaves the same.
 */
package com.fenvaro.lib.photos.editor.view;

import androidx.lifecycle.Observer;
import checks.ParamChecks;
import kotlin.jvm.functions.Function1;

public final class FunctionObserver implements Observer {
    public final int index;
    public final Function1 function;

    /**
     * Any int is accepted as the index; values outside 0 to 4 fall to the default branch.
     */
    public FunctionObserver(Function1 function, int index) {
        this.index = index;
        this.function = function;
    }

    @Override
    public final void onChanged(Object obj) {
        int index = this.index;
        Function1 oneArgFunction = this.function;
        // Each index stands for the screen that registered this observer.
        switch (index) {
            case 0: {
                int staticZero = MosaicEditFragment.STATIC_ZERO;
                // Fails before invoking when the wrapped function is null, so a null function
                // cannot be called silently.
                ParamChecks.checkNotNull("$tmp0", oneArgFunction);
                oneArgFunction.invoke(obj);
                return;
            }
            case 1: {
                int zero = CutoutBackgroundFragment.ZERO;
                ParamChecks.checkNotNull("$tmp0", oneArgFunction);
                oneArgFunction.invoke(obj);
                return;
            }
            case 2: {
                int zero = CutoutBackgroundFragment.ZERO;
                ParamChecks.checkNotNull("$tmp0", oneArgFunction);
                oneArgFunction.invoke(obj);
                return;
            }
            case 3: {
                int noSplicing = LayoutsFragment.NO_SPLICING;
                ParamChecks.checkNotNull("$tmp0", oneArgFunction);
                oneArgFunction.invoke(obj);
                return;
            }
            case 4: {
                int defaultPosition = MultipleCollageFragment.DEFAULT_POSITION;
                ParamChecks.checkNotNull("$tmp0", oneArgFunction);
                oneArgFunction.invoke(obj);
                return;
            }
            // The default branch forwards the value exactly like the numbered cases, so an unknown
            // index still delivers every update.
            default: {
                int defaultState = 0;
                ParamChecks.checkNotNull("$tmp0", oneArgFunction);
                oneArgFunction.invoke(obj);
                return;
            }
        }
    }
}
