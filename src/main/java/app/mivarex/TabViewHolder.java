/*
 * Binds one tab row of StickerAdapter and handles taps on the row and its photo button alike. The
 * adapter's dataSource must be a StickerFragment, which supplies the tab list, pager, style colors
 * and panel state. A tap scrolls the list, moves the selection, switches the pager and expands the
 * panel if needed.
 */
package app.mivarex;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import photo.gallery.editor.R;

public final class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public static final int TAB_ITEM_TYPE = 0;
    public final StickerAdapter owner;

    public final AppCompatImageView icon;
    public final AppCompatImageButton photoButton;
    public final RelativeLayout background;


    public TabViewHolder(StickerAdapter owner, View view) {
        super(view);
        this.owner = owner;
        this.icon = view.findViewById(R.id.sticker_tab_item_img);
        this.background = view.findViewById(R.id.sticker_tab_item_layout);

        this.photoButton = view.findViewById(R.id.sticker_tab_item_photo);
        view.setOnClickListener(this);
        this.photoButton.setOnClickListener(this);

        // Non-default styles, null included, tint the photo button with foregroundColor and the
        // row with backgroundColor.
        StickerFragment providerTab = (StickerFragment) owner.dataSource;
        if (!"default".equals(providerTab.styleType)) {
            this.photoButton.setColorFilter(providerTab.foregroundColor);
            this.background.setBackgroundColor(providerTab.backgroundColor);
        }
    }

    @Override
    public final void onClick(View view) {
        // A tap returns before the tab list scrolls (e.g. while the list refreshes) when the holder
        // has no position.
        int position = this.getAdapterPosition();
        StickerAdapter adapter = owner;
        if (position == -1) return;
        ((StickerFragment) adapter.dataSource).tabList.smoothScrollToPosition(position);

        // Example: with selectedIndex 2, a tap on 5 sets it to 5, rebinds rows 2 and 5, and jumps
        // the pager to page 5 without smooth scrolling; a second tap on 5 skips this.
        int index = adapter.selectedIndex;
        if (index != position) {
            adapter.selectedIndex = position;
            adapter.notifyItemChanged(index);
            adapter.notifyItemChanged(adapter.selectedIndex);
            ViewPager pager = ((StickerFragment)adapter.dataSource).stickerPager;
            if (pager != null) {
                pager.setCurrentItem(position, false);
            }
        }
        StickerFragment tab = ((StickerFragment) adapter.dataSource);
        // Runs even when the tapped tab was already selected, so tapping the current tab still
        // expands the panel once.
        if (!tab.expanded) {
            tab.expanded = true;
            tab.updateStretchIcon();
            ((StickerFragment) adapter.dataSource).collapsePanel();
        }

    }
}
