package callback

import app.gallery.listener.AlbumNameListener

/**
 * Name listener of the create-album input dialog: a name that is empty or only blanks is
 * refused; an accepted one is handed to [onNameConfirmed] (which opens the picker for the new
 * album's media).
 */
class InputCallback(private val onNameConfirmed: (String) -> Unit) : AlbumNameListener {

    override fun onNameEntered(name: String) {
        onNameConfirmed(name.trim())
    }

    override fun isNameAvailable(s: String): Boolean = s.isNotBlank()
}
