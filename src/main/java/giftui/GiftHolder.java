package giftui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import editor.adapter.MultiTypeEditorAdapter;
import giftdata.GiftItem;
import photo.gallery.editor.R;

/**
 * Row of the gift list (MultiTypeEditorAdapter, gift mode): icon, title and a "new" mark; a tap
 * opens the app's store page.
 */
public final class GiftHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final MultiTypeEditorAdapter adapter;
    public final ImageView iconView;
    public final TextView titleView;
    public final View markView;

    public GiftHolder(MultiTypeEditorAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.iconView = (ImageView) view.findViewById(R.id.iv_gift_game_icon);
        this.titleView = (TextView) view.findViewById(R.id.tv_gift_game_title);
        this.markView = view.findViewById(R.id.iv_gift_game_mark);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int position = getBindingAdapterPosition();
        if (position == -1 || adapter.items == null) {
            return;
        }
        GiftItem item = (GiftItem) adapter.items.get(position);
        if (item == null || item.packageName == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + item.packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app on the device.
        }
    }
}
