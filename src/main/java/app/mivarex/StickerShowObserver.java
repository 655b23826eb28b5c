package app.mivarex;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.sticker.ui.StickerAdapter2;

import java.util.List;

/**
 * Receives the stickers of the group StickerShowFragment shows and hands them to its grid.
 */
public final class StickerShowObserver implements Observer<Object> {
    public final StickerShowFragment fragment;
    public final RecyclerView listView;
    public final StickerAdapter2 adapter;

    public StickerShowObserver(StickerShowFragment fragment, RecyclerView listView, StickerAdapter2 adapter) {
        this.fragment = fragment;
        this.listView = listView;
        this.adapter = adapter;
    }

    @Override
    public void onChanged(Object list) {
        adapter.items = (List) list;
        adapter.notifyDataSetChanged();
    }
}
