/*
 * Handles menu clicks on the detail screen in one of two modes chosen by kind. Kind 0 serves the
 * popup menu: it dispatches each action on the current item and always reports the click as
 * consumed, even when there is no current item or the id matches no action. Any other kind serves
 * the toolbar: screen flip returns true at once, while rename, external edit and info are handled
 * here and the item is then also forwarded to the fragment's onToolbarMenuItemClick, whose result
 * is returned.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.internal.consent_sdk.y_2
import gallery.dialog.MediaDetailDialog
import photo.gallery.editor.R

class DetailMenuItemListener(private val fragment: BaseGalleryDetailFragment, private val kind: Int) : PopupMenu.OnMenuItemClickListener,
    Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (kind) {
            0 -> {
                // With no current item nothing runs, but the click is still consumed.
                fragment.currentItem?.let { mediaItem ->
                    when (item.itemId) {
                        R.id.cgallery_detail_action_setAsWallpaper -> {
                            fragment.setItemAs(mediaItem)
                        }

                        R.id.cgallery_detail_action_rename -> {
                            // Without a context, for example when the fragment is detached, rename
                            // is skipped.
                            fragment.context?.run {
                                // Opens the rename dialog for this item; the new name and path go
                                // to createItemWithName.
                                y_2.Q(this, mediaItem, ItemRenameCallback(fragment, mediaItem))
                            }
                        }

                        R.id.cgallery_detail_action_more_editor -> {
                            fragment.editItemExternally(mediaItem)
                            fragment.context
                        }

                        R.id.cgallery_detail_action_print -> {
                            fragment.printItem(mediaItem)
                        }

                        R.id.cgallery_detail_action_info -> {
                            MediaDetailDialog.newInstance(mediaItem).show(fragment.parentFragmentManager, MediaDetailDialog::class.simpleName)
                        }

                        R.id.cgallery_detail_action_add_label -> {
                            fragment.showDetailDialog(mediaItem)
                        }

                        R.id.cgallery_detail_action_slideShow -> {
                            fragment.startSlideShow()
                        }

                        R.id.cgallery_detail_action_move2Private -> {
                            // The move-to-private action goes through onItemShown with the item.
                            fragment.onItemShown(mediaItem)
                        }

                        R.id.cgallery_detail_action_copy2Album -> {
                            fragment.copyItemToAlbum(mediaItem)
                        }

                        R.id.cgallery_detail_action_move2Album -> {
                            fragment.moveItemToAlbum(mediaItem)
                        }
                    }
                }
                true
            }
            else -> {
                // Each branch except screen flip falls through to onToolbarMenuItemClick. Ids not
                // listed here are left entirely to that method.
                when (item.itemId) {
                    R.id.cgallery_detail_action_scree_flip -> {
                        fragment.changeScreenRotateMode()
                        // Returning here skips onToolbarMenuItemClick for the flip action.
                        return true
                    }
                    R.id.cgallery_detail_action_rename -> {
                        fragment.context?.run {
                            fragment.currentItem?.let { mediaItem ->
                                y_2.Q(this, mediaItem, ItemRenameCallback(fragment, mediaItem))
                            }
                        }
                    }

                    R.id.cgallery_detail_action_more_editor -> {
                        fragment.currentItem?.let {
                            fragment.editItemExternally(it)
                        }
                    }

                    R.id.cgallery_detail_action_info -> {
                        fragment.currentItem?.let {
                            MediaDetailDialog.newInstance(it)
                                .show(fragment.parentFragmentManager, MediaDetailDialog::class.simpleName)
                        }
                    }
                }

                // This result is the return value for every toolbar id other than screen flip.
                fragment.onToolbarMenuItemClick(item)
            }
        }

    }
}
