package com.fenvaro.photos.gallery.common.lib.ui.base

/**
 * Marks a host (the activity, or the grid fragment itself) that takes the media grid's callbacks;
 * BaseControlMediaFragment keeps the first one it finds when attached.
 */
interface MediaFragmentCallback
