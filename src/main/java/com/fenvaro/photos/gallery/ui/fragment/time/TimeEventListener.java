/*
 * Interface with no methods; PlayViewHolder casts the adapter's owner to it.
 */
package com.fenvaro.photos.gallery.ui.fragment.time;

public interface TimeEventListener {

}
