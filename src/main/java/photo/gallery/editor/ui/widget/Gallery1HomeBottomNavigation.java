package photo.gallery.editor.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.LinkedHashMap;
import java.util.Map;

import photo.gallery.editor.R;
import photo.gallery.editor.ui.home.BaseHomeBottomNavListener;
import uf.HomeTab;
import uf.HomeTabCallback;

/**
 * The home screen's bottom navigation: one item per home tab (photos, albums, discovery,
 * create). The selected item is drawn in the accent colour; an item can switch to an "up to top"
 * look while its page is scrolled down.
 */
public class Gallery1HomeBottomNavigation extends LinearLayout {

    /** One navigation item. Without animation art, animationView stays null. */
    public static final class Item {
        public final int id;
        public final int title;
        public final TextView titleView;
        public LottieAnimationView animationView;
        public boolean upToTop;
        public int upToTopAnimation;
        public int normalAnimation;

        Item(int id, int title, TextView titleView) {
            this.id = id;
            this.title = title;
            this.titleView = titleView;
        }
    }

    private static final int[] ITEM_IDS = {R.id.home_nav_item_1, R.id.home_nav_item_2, R.id.home_nav_item_3, R.id.home_nav_item_4};
    private static final int[] ITEM_TITLES = {R.string.fenvaro_tab_photos, R.string.fenvaro_albums, R.string.cgallery_home_discovery, R.string.home_bottom_nav_create};

    public final Map<Integer, Item> itemMap = new LinkedHashMap<>();
    public int currentId = R.id.home_nav_item_1;
    private BaseHomeBottomNavListener listener;
    /** Moves the pager to the tapped item's page; a tap on the current item scrolls it to the top. */
    public HomeTabCallback tabNavigator;

    public Gallery1HomeBottomNavigation(Context context) {
        this(context, null);
    }

    public Gallery1HomeBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            TextView titleView = new TextView(context);
            titleView.setId(ITEM_IDS[i]);
            titleView.setText(ITEM_TITLES[i]);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            titleView.setPadding(0, pad, 0, pad);
            titleView.setOnClickListener(v -> onItemClick(v.getId()));
            addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            itemMap.put(ITEM_IDS[i], new Item(ITEM_IDS[i], ITEM_TITLES[i], titleView));
        }
        select(currentId);
    }

    public void setListener(BaseHomeBottomNavListener listener) {
        this.listener = listener;
    }

    public BaseHomeBottomNavListener getListener() {
        return listener;
    }

    private void onItemClick(int id) {
        int index = 0;
        while (index < ITEM_IDS.length && ITEM_IDS[index] != id) {
            index++;
        }
        if (index == ITEM_IDS.length) {
            return;
        }
        HomeTab tab = HomeTab.values()[index];
        boolean again = id == currentId;
        select(id);
        if (tabNavigator != null) {
            if (again) {
                tabNavigator.scrollToTop(tab);
            } else {
                tabNavigator.selectTab(tab);
            }
        }
    }

    /** Marks the item with this id as the selected one. */
    public void select(int id) {
        if (!itemMap.containsKey(id)) {
            return;
        }
        currentId = id;
        for (Item item : itemMap.values()) {
            boolean selected = item.id == id;
            item.titleView.setSelected(selected);
            item.titleView.setTextColor(ColorStateList.valueOf(selected
                    ? getResources().getColor(R.color.home_nav_selected, getContext().getTheme())
                    : getResources().getColor(R.color.home_nav_normal, getContext().getTheme())));
        }
    }
}
