/*
 * A final class that declares no fields, constants or methods.
 */
package com.fenvaro.photos.gallery.common.lib.ui.base;

public final class BaseUiConstants {

}
