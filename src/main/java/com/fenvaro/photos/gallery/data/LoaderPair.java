/*
 * Abstract base whose subclasses each get two TaskBuffer instances, built with 1 and 2.
 */
package com.fenvaro.photos.gallery.data;

import buffer.TaskBuffer;

public abstract class LoaderPair {
    public final TaskBuffer primaryBuffer = new TaskBuffer(1);
    public final TaskBuffer secondaryBuffer = new TaskBuffer(2);
}
