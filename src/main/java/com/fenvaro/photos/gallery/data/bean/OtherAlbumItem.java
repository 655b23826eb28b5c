/*
 * Album entry built with the arguments 5 and the string "null", holding a buffer, a copied list of
 * items and a remaining count.
 */
package com.fenvaro.photos.gallery.data.bean;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class OtherAlbumItem extends AlbumItem {
   public final StringBuffer buffer = new StringBuffer();
   public final ArrayList items = new ArrayList();
   public int remainingCount;

   public OtherAlbumItem(String name, AtomicInteger firstCount, AtomicInteger secondCount) {
      super(5, name, "null", firstCount, secondCount);
   }

   /**
    * Clears the list and then copies into it, so the list object itself stays the same.
    */
   public final void setItems(ArrayList list) {
      ArrayList items = this.items;
      items.clear();
      items.addAll(list);
   }
}
