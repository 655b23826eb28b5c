/*
 * Validates and applies a file name typed into a name dialog, appending the shared extension and
 * joining the name to the shared directory. Both values are read through references at call time,
 * so their holder can still change them after this callback is built.
 */
package com.fenvaro.photos.gallery.simple.ui

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import files.FileNames
import java.io.File
import kotlin.jvm.internal.Ref
import app.gallery.listener.AlbumNameListener
import photo.gallery.editor.R

class RenameInputCallback(val extensionRef: Ref.ObjectRef<String?>, val directoryRef: Ref.ObjectRef<String?>, val onRenamed: (String, String) -> Unit, val context: Context) : AlbumNameListener {

    override fun onNameEntered(name: String) {
        var result = name
        extensionRef.element?.let {
            result += ".$it"
        }
        directoryRef.element?.let {
            // onRenamed receives the bare file name first and the full path second. Nothing
            // happens while no directory is set.
            val newName = FileNames.withSeparator(it, true) + result
            onRenamed.invoke(result, newName)
        }
    }

    override fun isNameAvailable(name: String): Boolean {
        var result = name
        // matches needs the whole string to match, so only all-whitespace names are rejected here,
        // and " a" passes.
        if (TextUtils.isEmpty(result) || result.matches("^\\s{1,}".toRegex())) {
            Toast.makeText(context, R.string.simple_gallery_filename_cannot_be_empty, Toast.LENGTH_SHORT).show()
            return false
        }
        extensionRef.element?.let {
            result += ".$it"
        }
        directoryRef.element?.let {
            val directoryPath = FileNames.withSeparator(it, true) + result
            val sourceFile = File(directoryPath)
            val isExist = sourceFile.exists()
            if (isExist) {
                Toast.makeText(context, R.string.input_name_dialog_message_name_exists, Toast.LENGTH_SHORT).show()
                return false
            }
            return true
        }
        // Without a directory, the name is always refused and no message is shown.
        return false
    }
}
