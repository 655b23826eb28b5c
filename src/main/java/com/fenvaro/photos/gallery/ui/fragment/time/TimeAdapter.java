/*
 * Runs one RecyclerView adapter in two modes chosen by the constructor. Mode 0 shows TimeItem rows
 * inflated from a LayoutInflater, with a DetailActionDispatcher as owner. Mode 1 shows a flattened
 * menu built from a presenter. The fields inflaterOrItems, current and owner change meaning with
 * the mode, so every override switches on mode before casting them. In mode 1, rebuildItems fills
 * the entry list, getItemViewType maps each entry's class to a type from 0 to 3, and
 * onCreateViewHolder and onBindViewHolder use that type to build and style rows from presenter
 * values; setCheckedItem keeps one checked item in current.
 */
package com.fenvaro.photos.gallery.ui.fragment.time;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.data.TimeItem;

import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher;
import com.google.android.material.internal.NavigationMenuItemView;

import java.util.ArrayList;
import java.util.List;

import photo.gallery.editor.R;

import checks.ParamChecks;

public final class TimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 0 selects the time-list path and 1 the menu path; it is fixed at construction, and every
     * override branches on it.
     */
    public final int mode;
    public final Object inflaterOrItems; // LayoutInflater (time list) | ArrayList of menu entries (navigation menu)
    /**
     * Guard for rebuildItems: while a rebuild runs this is true, so any call made in the meantime
     * returns without touching the entry list.
     */
    public boolean updating;
    public Object current; // List<TimeItem> (time list) | checked j.q_2 (navigation menu)
    public final Object owner; // DetailActionDispatcher (time list) | com.google.android.material.internal.s_2 (navigation menu)
    /** Rows are dimmed and take no taps while this is set. */
    public boolean selectMode;

    /**
     * Time list mode. timeList and callback are checked non-null here; the inflater is not, but
     * onCreateViewHolder casts and uses it for every row.
     */
    public TimeAdapter(LayoutInflater inflater, ArrayList timeList, DetailActionDispatcher callback) {
        super();
        mode = 0;
        ParamChecks.checkNotNullParameter("timeList", timeList);
        ParamChecks.checkNotNullParameter("timeAdapterCallback", callback);
        inflaterOrItems = inflater;
        // Only the reference is stored, so getItemCount and binding read whatever the caller's
        // list holds at the time.
        current = timeList;
        owner = callback;
    }

    // Navigation menu variant: builds its entries from the presenter's menu.
    public TimeAdapter(com.google.android.material.internal.s_2 presenter) {
        super();
        mode = 1;
        owner = presenter;
        // The entry list must exist before rebuildItems runs, because it clears and refills this
        // list in place.
        inflaterOrItems = new ArrayList();
        rebuildItems();
    }

    @Override
    public final int getItemCount() {
        switch (mode) {
            case 0:
                return ((List) current).size();
            default:
                return ((ArrayList) inflaterOrItems).size();
        }
    }

    @Override
    public final long getItemId(int position) {
        // Menu entries use their position as their id; time rows return -1, the value RecyclerView
        // uses for "no id".
        switch (mode) {
            case 1:
                return (long) position;
            default:
                return -1L;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        int kind = 0;
        switch (mode) {
            case 0:
                // Out-of-range positions fall back to type 0 instead of throwing. Otherwise the
                // TimeItem's itemType picks the layout in onCreateViewHolder: 5 is the title, 6 is
                // "more", and any other value is the plain row.
                if (position < 0 || position >= ((List) current).size()) {
                    return 0;
                }
                return ((TimeItem) ((List) current).get(position)).itemType;
            default:
                // The entry's class decides the type: n_2 gives 2, l_2 gives 3, and o_2 gives 1
                // when its item has a submenu and 0 otherwise. Any other class throws.
                com.google.android.material.internal.m_2 entry = (com.google.android.material.internal.m_2) ((ArrayList) inflaterOrItems).get(position);
                if (entry instanceof com.google.android.material.internal.n_2) {
                    kind = 2;
                } else if (entry instanceof com.google.android.material.internal.l_2) {
                    kind = 3;
                } else {
                    if (!(entry instanceof com.google.android.material.internal.o_2)) {
                        throw new RuntimeException("Unknown item type.");
                    }
                    if (((com.google.android.material.internal.o_2) entry).a.hasSubMenu()) {
                        kind = 1;
                    }
                }
                return kind;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        switch (mode) {
            case 0:
                ((TimeViewHolder) holder).bind((TimeItem) ((List) current).get(i));
                return;
            default:
                com.google.android.material.internal.r_2 holderItem = (com.google.android.material.internal.r_2) holder;
                // The type is recomputed from the entry, so the casts below match the holder
                // onCreateViewHolder built for the same type.
                int itemViewType = getItemViewType(i);
                View view = holderItem.itemView;
                Object owner = this.owner; // the menu presenter
                switch (itemViewType) {
                    case 0:
                        NavigationMenuItemView view2 = (NavigationMenuItemView) view;
                        com.google.android.material.internal.s_2 presenter = (com.google.android.material.internal.s_2) owner;
                        com.google.android.material.internal.s_2.setIconTintList(view2, presenter.I);
                        int i2 = presenter.G;
                        // A value of 0 skips the call, and the view keeps its current text
                        // appearance.
                        if (i2 != 0) {
                            view2.setTextAppearance(i2);
                        }
                        ColorStateList colorStateList = presenter.H;
                        if (colorStateList != null) {
                            view2.setTextColor(colorStateList);
                        }
                        Drawable drawable = presenter.J;
                        // Each row gets its own Drawable made from the shared constant state
                        // rather than the presenter's single instance. When the presenter has
                        // none, a null background clears whatever a recycled view still carried.
                        Drawable constantState = drawable != null ? drawable.getConstantState().newDrawable() : null;
                        ViewCompat.setBackground(view2, constantState);
                        RippleDrawable rippleDrawable = presenter.K;
                        if (rippleDrawable != null) {
                            Drawable.ConstantState constantState2 = rippleDrawable.getConstantState();
                            view2.setForeground(constantState2.newDrawable());
                        }
                        com.google.android.material.internal.o_2 o_2Var = (com.google.android.material.internal.o_2) ((ArrayList) inflaterOrItems).get(i);
                        // The entry's b flag is set by rebuildItems on every item of a group or
                        // submenu once any item in it has an icon, so icon-less items still
                        // reserve icon space next to ones that have icons.
                        view2.setNeedsEmptyIcon(o_2Var.b);
                        int i3 = presenter.L;
                        int i4 = presenter.M;
                        // The horizontal padding is the same on both sides, and the vertical
                        // padding is the same at top and bottom.
                        view2.setPadding(i3, i4, i3, i4);
                        view2.setIconPadding(presenter.N);
                        // The icon size is applied only when presenter.T is true; otherwise the
                        // view keeps its default size.
                        if (presenter.T) {
                            view2.setIconSize(presenter.O);
                        }
                        view2.setMaxLines(presenter.V);
                        view2.initialize(o_2Var.a, 0);
                        // Type 0 rows pass false to the accessibility delegate; types 1 and 3 pass
                        // true.
                        ViewCompat.setAccessibilityDelegate(view2, new com.google.android.material.internal.k_2(this, i, false));
                        break;
                    case 1:
                        TextView textView = (TextView) view;
                        // Type 1 rows show the submenu parent's title as plain text. Start and end
                        // padding come from the presenter, while top and bottom keep the view's
                        // own values.
                        textView.setText(((com.google.android.material.internal.o_2) ((ArrayList) inflaterOrItems).get(i)).a.getTitle());
                        com.google.android.material.internal.s_2 presenter2 = (com.google.android.material.internal.s_2) owner;
                        int i5 = presenter2.E;
                        if (i5 != 0) {
                            textView.setTextAppearance(i5);
                        }
                        textView.setPadding(presenter2.R, textView.getPaddingTop(), presenter2.S, textView.getPaddingBottom());
                        ColorStateList colorStateList2 = presenter2.F;
                        if (colorStateList2 != null) {
                            textView.setTextColor(colorStateList2);
                        }
                        ViewCompat.setAccessibilityDelegate(textView, new com.google.android.material.internal.k_2(this, i, true));
                        break;
                    case 2:
                        com.google.android.material.internal.n_2 n_2Var = (com.google.android.material.internal.n_2) ((ArrayList) inflaterOrItems).get(i);
                        com.google.android.material.internal.s_2 presenter3 = (com.google.android.material.internal.s_2) owner;
                        // Separator padding comes from the entry itself. rebuildItems creates it
                        // as (presenter.X, 0) before a submenu header and as (X, X) between
                        // groups.
                        view.setPadding(presenter3.P, n_2Var.a, presenter3.Q, n_2Var.b);
                        break;
                    case 3:
                        ViewCompat.setAccessibilityDelegate(view, new com.google.android.material.internal.k_2(this, i, true));
                        break;
                }
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        switch (mode) {
            case 0:
                ParamChecks.checkNotNullParameter("parent", recyclerView);
                LayoutInflater layoutInflater = (LayoutInflater) inflaterOrItems;
                // Inflating with the parent and attachToRoot false gives correct layout params
                // while leaving the adding of the view to RecyclerView. Any type other than 5 or
                // 6, including the 0 used for out-of-range positions, gets the plain item layout.
                switch (i) {
                    case 5:
                        View inflate = layoutInflater.inflate(R.layout.item_time_title, recyclerView, false);
                        ParamChecks.checkNotNullValue("itemView", inflate);
                        return new TitleViewHolder(inflate);
                    case 6:
                        View inflate2 = layoutInflater.inflate(R.layout.item_time_more, recyclerView, false);
                        ParamChecks.checkNotNullValue("itemView", inflate2);
                        return new MoreStoryViewHolder(this, inflate2);
                    default:
                        View inflate3 = layoutInflater.inflate(R.layout.item_time, recyclerView, false);
                        ParamChecks.checkNotNullValue("itemView", inflate3);
                        return new PlayViewHolder(this, inflate3);
                }
            default:
                Object owner = this.owner;
                switch (i) {
                    // Only types 0 to 3 come from getItemViewType in this mode; any other value
                    // returns null. The first j_2 argument is 2 for type 1 and 1 for type 2, so it
                    // does not equal the view type.
                    case 0:
                        com.google.android.material.internal.s_2 presenter = (com.google.android.material.internal.s_2) owner;
                        return new com.google.android.material.internal.q_2(presenter.D, recyclerView, presenter.Z);
                    case 1:
                        LayoutInflater layoutInflater2 = ((com.google.android.material.internal.s_2) owner).D;
                        return new com.google.android.material.internal.j_2(2, layoutInflater2, recyclerView);
                    case 2:
                        LayoutInflater layoutInflater3 = ((com.google.android.material.internal.s_2) owner).D;
                        return new com.google.android.material.internal.j_2(1, layoutInflater3, recyclerView);
                    case 3:
                        return new com.google.android.material.internal.j_2(((com.google.android.material.internal.s_2) owner).y);
                    default:
                        return null;
                }
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        switch (mode) {
            case 1: {
                com.google.android.material.internal.r_2 holderItem = (com.google.android.material.internal.r_2) holder;
                // Only q_2 holders are cleared: the action area loses its children and the text
                // view its compound drawables, so a recycled row does not show the previous item's
                // action view or icon.
                if (holderItem instanceof com.google.android.material.internal.q_2) {
                    NavigationMenuItemView menuItemView = (NavigationMenuItemView) holderItem.itemView;
                    ViewGroup viewGroup = menuItemView.findViewById(com.google.android.material.R.id.design_menu_item_action_area);
                    if (viewGroup != null) {
                        viewGroup.removeAllViews();
                    }
                    ((TextView) menuItemView.findViewById(com.google.android.material.R.id.design_menu_item_text)).setCompoundDrawables(null, null, null, null);
                    return;
                }
                return;
            }
            default:
                return;
        }
    }

    // Flattens the presenter's visible menu into header, separator, subheader and item entries.
    public final void rebuildItems() {
        if (updating) {
            return;
        }
        updating = true;
        ArrayList arrayList = (ArrayList) inflaterOrItems;
        // Every call rebuilds from scratch. The first entry is always an l_2, which
        // getItemViewType maps to type 3.
        arrayList.clear();
        arrayList.add(new com.google.android.material.internal.l_2());
        com.google.android.material.internal.s_2 presenter = (com.google.android.material.internal.s_2) owner;
        int menuSize = presenter.A.getVisibleItems().size();
        // Starting at -1 means the first plain item always opens a new group, unless its own group
        // id is -1.
        int lastGroupId = -1;
        boolean groupHasIcon = false;
        int groupStart = 0;
        for (int index = 0; index < menuSize; index++) {
            MenuItemImpl menuItem = presenter.A.getVisibleItems().get(index);
            // A checked item becomes current through setCheckedItem, which unchecks the previous
            // one.
            if (menuItem.isChecked()) {
                setCheckedItem(menuItem);
            }
            // Exclusive checking is turned off for each checkable item; single selection is kept
            // through current by setCheckedItem instead.
            if (menuItem.isCheckable()) {
                menuItem.setExclusiveCheckable(false);
            }
            if (menuItem.hasSubMenu()) {
                android.view.SubMenu subMenu = menuItem.getSubMenu();
                // A submenu with no visible items adds nothing, not even its header entry.
                if (subMenu.hasVisibleItems()) {
                    // Every submenu header gets a separator before it (top padding X, bottom 0),
                    // except when it is the first menu item.
                    if (index != 0) {
                        arrayList.add(new com.google.android.material.internal.n_2(presenter.X, 0));
                    }
                    arrayList.add(new com.google.android.material.internal.o_2(menuItem));
                    // subStart marks where the children begin, so their icon flag can be filled in
                    // afterwards.
                    int subStart = arrayList.size();
                    int subSize = subMenu.size();
                    boolean subHasIcon = false;
                    for (int subIndex = 0; subIndex < subSize; subIndex++) {
                        MenuItemImpl subItem = (MenuItemImpl) subMenu.getItem(subIndex);
                        if (subItem.isVisible()) {
                            if (!subHasIcon && subItem.getIcon() != null) {
                                subHasIcon = true;
                            }
                            if (subItem.isCheckable()) {
                                subItem.setExclusiveCheckable(false);
                            }
                            if (menuItem.isChecked()) {
                                setCheckedItem(menuItem);
                            }
                            arrayList.add(new com.google.android.material.internal.o_2(subItem));
                        }
                    }
                    // If any visible child has an icon, b is set on all of them. For example,
                    // children at entries 5, 6 and 7 with an icon only on 7 all get b true.
                    if (subHasIcon) {
                        int subEnd = arrayList.size();
                        for (; subStart < subEnd; subStart++) {
                            ((com.google.android.material.internal.o_2) ((ArrayList) inflaterOrItems).get(subStart)).b = true;
                        }
                    }
                }
            } else {
                int groupId = menuItem.getGroupId();
                // A change of group id starts a new group. groupStart is where that group's first
                // item will land, and groupHasIcon starts from that item's icon.
                if (groupId != lastGroupId) {
                    groupStart = arrayList.size();
                    groupHasIcon = menuItem.getIcon() != null;
                    // Except for the very first menu item, a separator with X padding at top and
                    // bottom comes first, and groupStart moves past it. For example, with 4
                    // entries the separator goes to index 4 and the item to index 5.
                    if (index != 0) {
                        groupStart++;
                        arrayList.add(new com.google.android.material.internal.n_2(presenter.X, presenter.X));
                    }
                } else if (!groupHasIcon && menuItem.getIcon() != null) {
                    int groupEnd = arrayList.size();
                    for (int k = groupStart; k < groupEnd; k++) {
                        ((com.google.android.material.internal.o_2) ((ArrayList) inflaterOrItems).get(k)).b = true;
                    }
                    groupHasIcon = true;
                }
                com.google.android.material.internal.o_2 o_2Var = new com.google.android.material.internal.o_2(menuItem);
                // Each new item copies the group's flag as it stands after the checks above.
                o_2Var.b = groupHasIcon;
                arrayList.add(o_2Var);
                lastGroupId = groupId;
            }
        }
        updating = false;
    }

    /**
     * Keeps at most one checked item in current. It ignores the item already current and any
     * non-checkable item; otherwise it unchecks the old one, if any, and checks the new one.
     * current holds a MenuItemImpl only in mode 1, so this is meant for that mode.
     */
    public final void setCheckedItem(MenuItemImpl q_2Var) {
        if (current == q_2Var || !q_2Var.isCheckable()) {
            return;
        }
        MenuItemImpl q_2Var2 = (MenuItemImpl) current;
        if (q_2Var2 != null) {
            q_2Var2.setChecked(false);
        }
        current = q_2Var;
        q_2Var.setChecked(true);
    }
}
