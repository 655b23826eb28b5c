package photo.gallery.editor.ui.home

/** Actions of the home bottom bar while items are selected; each does nothing unless overridden. */
abstract class BaseHomeBottomNavListener {
    open fun onSelectAll(selectAll: Boolean) {}
    open fun onDelete() {}
    open fun onShare() {}
    open fun onFavour() {}
    open fun onMore() {}
}
