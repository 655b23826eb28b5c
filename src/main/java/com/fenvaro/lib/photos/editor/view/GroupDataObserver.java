/*
 * On each non-empty emission, collects the rows of one background group into an ItemGroup named
 * after that group and appends it to the owning BackgroundFragment's colorItemList; null or empty
 * results add nothing. If the group's name equals the owner's selectedColorKey, the group takes
 * the owner's pageSelectPosition as its selected index and passes it to the image adapter; any
 * other group gets -1.
 */
package com.fenvaro.lib.photos.editor.view;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import java.util.List;

import app.editor.model2.ItemGroup;

public final class GroupDataObserver implements Observer {
    public final String groupName;
    public final BackgroundFragment owner;

    public GroupDataObserver(BackgroundFragment backgroundFragment, String string) {
        this.owner = backgroundFragment;
        this.groupName = string;
    }

    @Override
    public final void onChanged(Object object) {
        List list = (List) object;
        if (list != null && list.size() > 0) {
            ItemGroup group = new ItemGroup();
            int selectPosition = this.owner.selectPosition;
            group.items = list;
            group.name = this.groupName;
            if (!TextUtils.isEmpty(this.groupName) && this.groupName.equals(this.owner.selectedColorKey)) {
                int selectedIndex = group.selectedIndex = this.owner.pageSelectPosition;
                this.owner.imageAdapter.setSelected(selectedIndex, list);
            } else {
                group.selectedIndex = -1;
            }
            this.owner.colorItemList.add(group);
        }
    }
}
