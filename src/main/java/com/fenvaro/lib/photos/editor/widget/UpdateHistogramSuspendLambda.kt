/*
 * Applies a computed histogram to the curves view and clears its initialized flag, skipping the
 * restore when the holder is empty.
 */
package com.fenvaro.lib.photos.editor.widget

import kotlin.jvm.internal.Ref

fun updateHistogram(
    view: EditorCurvesView,

    historyData: Ref.ObjectRef<Any?>
) {
    view.initialized = false
    if (historyData.element != null) {
        EditorCurvesView.restoreHistory(view, historyData.element as IntArray)
    }
}
