/*
 * Turns a tap on a time or location row into opening the detail screen. It sets the tapped
 * TimeLocationItem on the fragment's view model, then asks TimeLocationFragment to open the
 * detail. Which of the fragment's two lists the position indexes is fixed by listType when the
 * callback is built.
 */
package com.fenvaro.photos.gallery.common.lib.ui.time;

import android.view.View;

import androidx.annotation.NonNull;

import app.gallery.listener.ItemClickListener;

public final class TimeClickCallback
implements ItemClickListener {
    // 0 picks from the fragment's locationItems, any other value from its timeItems.
    public final int listType;
    public final TimeLocationFragment fragment;

    public TimeClickCallback(TimeLocationFragment fragment, int listType) {
        this.listType = listType;
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(@NonNull View view, int position) {
        switch (this.listType) {
            case 0:
                // Positions outside the list, such as -1 from an unbound holder, are ignored, so
                // get cannot throw.
                if (position < 0 || position >= this.fragment.locationItems.size()) {
                    return;
                }
                // The item is set synchronously, before openTimeDetail runs. setValue must be
                // called on the main thread, which holds for click callbacks.
                this.fragment.getViewModel().deletedLiveData.setValue(this.fragment.locationItems.get(position));
                TimeLocationFragment.openTimeDetail(this.fragment);
                return;
            default:
                // Every listType other than 0 uses timeItems, so a value such as 1 and a value
                // such as 5 behave the same way.
                if (position < 0 || position >= this.fragment.timeItems.size()) {
                    return;
                }
                this.fragment.getViewModel().deletedLiveData.setValue(this.fragment.timeItems.get(position));
                TimeLocationFragment.openTimeDetail(this.fragment);
                return;
        }
    }

    @Override
    public void onItemLongClick(int position) {
    }
}
