package com.fenvaro.pinview.fragment

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout

/**
 * The PIN entry row: one text field, which its clear button empties (ClickDispatcher kind 28).
 */
class InputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val inputView: EditText = EditText(context).also { addView(it) }
}
