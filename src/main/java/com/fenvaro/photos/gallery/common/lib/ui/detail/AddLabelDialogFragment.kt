/*
 * Edits a text label for one media item in a full-width dialog pinned to the bottom of the screen.
 * onCreate reads the item from the "args-items" argument. onViewCreated focuses the input, raises
 * the keyboard and pre-fills any existing label, which is stored in the item's md5 field. Confirm
 * sends the trimmed text to the activity-scoped GalleryViewModel and mirrors it onto the holder's
 * detail views. Cancel only dismisses the dialog.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.MediaItem
import photo.gallery.editor.R

class AddLabelDialogFragment : DialogFragment(), View.OnClickListener, TextWatcher {

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }

    /**
     * Set in onCreate from the arguments. If it is null, confirm only dismisses the dialog.
     */
    var mediaItem: MediaItem? = null
    lateinit var mInput: AppCompatEditText
    /**
     * Optional. When it is null, confirm updates the view model but leaves the detail views
     * unchanged.
     */
    var detailFragment: DetailHolder? = null
    /**
     * Scoped to the host activity, so the update reaches the same GalleryViewModel instance that
     * the activity's other fragments use.
     */
    private val viewModel by activityViewModels<GalleryViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.cgallery_add_label_layout,
            container,
            false
        )
        mInput = view.findViewById(R.id.detail_add_label_input)
        mInput.addTextChangedListener(this)
        view.findViewById<AppCompatImageView>(R.id.detail_add_label_cancel)
            .setOnClickListener(this)
        view.findViewById<AppCompatImageView>(R.id.detail_add_label_confirm)
            .setOnClickListener(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mInput.requestFocus()
        val imm =
            mInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard request is posted so that it runs after the input is attached to a window.
        // Called directly here, it can be ignored.
        mInput.post {
            imm.showSoftInput(mInput, InputMethodManager.SHOW_IMPLICIT)
        }
        // Pre-fills only a non-empty label and puts the cursor after its last character. For
        // example, "trip" gives selection 4.
        mediaItem?.let { mediaItem ->
            if (!TextUtils.isEmpty(mediaItem.md5)) {
                mInput.setText(mediaItem.md5)
                mediaItem.md5?.let {
                    mInput.setSelection(it.length)
                }
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.detail_add_label_confirm -> {
                dismiss()
                mediaItem?.let {
                    mInput.text?.let { text ->
                        val content = text.toString().trim()
                        viewModel.update(it, content)

                        detailFragment?.run {
                            // An empty label shows the drag-to-add placeholder instead of blank
                            // text. The plain label view still receives the empty string.
                            if (TextUtils.isEmpty(content)) {
                                fragment.dragAddLabel.text = fragment.getString(R.string.detail_drag_add_label)
                            } else {
                                fragment.dragAddLabel.text = content
                            }
                            fragment.label.text = content
                        }
                    }
                }
            }
            R.id.detail_add_label_cancel -> {
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // A transparent background, full width and bottom gravity let the layout draw its own
            // panel along the bottom edge.
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes?.gravity = Gravity.BOTTOM
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            mediaItem = getParcelable("args-items")
        }
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(text: Editable?) {
        context?.run {
            // This only warns. The text is not cut here, so each further edit at 100 or more
            // characters shows the toast again.
            if (text != null && text.length >= 100) {
                Toast.makeText(this, R.string.cgallery_add_label_limit, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
