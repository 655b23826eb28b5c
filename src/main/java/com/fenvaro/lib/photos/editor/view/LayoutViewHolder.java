/*
 * Holds one layout thumbnail row and forwards a tap on the whole row to its EditorLayoutAdapter,
 * which selects that position.
 */
package com.fenvaro.lib.photos.editor.view;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import editor.adapter.EditorLayoutAdapter;
import photo.gallery.editor.R;

public final class LayoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
   public final EditorLayoutAdapter adapter;
   public final ImageView layoutIcon;

   public LayoutViewHolder(EditorLayoutAdapter adapter, View view) {
      super(view);
      this.adapter = adapter;
      this.layoutIcon = (ImageView)view.findViewById(R.id.editor_layoutItem);
      view.setOnClickListener(this);
   }

   @Override
   public final void onClick(View view) {
      // getAdapterPosition returns -1 (no position) while the item is being removed or laid out,
      // and such taps are dropped.
      int position = this.getAdapterPosition();
      if (position != -1) {
         this.adapter.selectItem(position);
      }

   }
}
