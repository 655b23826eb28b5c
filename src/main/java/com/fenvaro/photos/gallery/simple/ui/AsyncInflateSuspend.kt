/*
 * Inflates one list-item layout inside a coroutine and stores a ready view holder in the owner's
 * per-type pool, so the list can take it later instead of inflating on demand. The owner supplies
 * the inflater, the adapter, the pool map and the pool setting. Holder construction and pool
 * access run on the main thread, and a failed inflation is only logged.
 */
package com.fenvaro.photos.gallery.simple.ui

import app.gallery.adapter2.MediaAdapter
import android.util.Log
import android.view.InflateException
import androidx.recyclerview.widget.RecyclerView
import app.ui.MediaViewHolder
import app.ui.NativeAdHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsyncInflateSuspend(
        private val owner: MediaPreloadScrollListener,
        private val layoutResId: Int,
        private val itemType: Int
) {

    // Inflates the layout, then builds the holder on the main thread and caches it by item type.
    suspend fun inflateViewHolder() {
        try {
            // A null root means no parent layout params are applied, and this call runs on
            // whichever dispatcher invoked the function.
            val view = owner.layoutInflater.inflate(layoutResId, null)
            withContext(Dispatchers.Main) {
                val adapter = owner.typeSource as MediaAdapter
                val listener = adapter.holderListener
                // Types 5 and 8 use the adapter's video holder, and 6 and 7 share one holder
                // class. Any other type gives null, and nothing is cached.
                val viewHolder: RecyclerView.ViewHolder? = when(itemType) {
                    4 -> NativeAdHolder(view)
                    5 -> adapter.createVideoHolder(view)
                    6 -> MediaViewHolder(view, listener)
                    7 -> MediaViewHolder(view, listener)
                    8 -> adapter.createVideoHolder(view)
                    else -> null
                }
                if (viewHolder != null) {
                    // A type's pool is created on first use with the owner's preload distance.
                    if (owner.holderCache[itemType] == null) {
                        (owner.holderCache as MutableMap<Int, ViewHolderPool>)[itemType] = ViewHolderPool(owner.preloadDistance)
                    }
                    (owner.holderCache[itemType] as ViewHolderPool?)?.release(viewHolder)
                }
            }
        } catch (e: InflateException) {
            // Only InflateException is caught, so other failures reach the caller.
            Log.e("RecyclerViewItemFactory", "asyncCreateViewHolder: ", e)
        }
    }
}
