package photo.gallery.editor.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import photo.gallery.editor.R;
import uf.HomeTab;
import uf.HomeTabCallback;

/** The home bottom navigation: a tap on another item moves to its page, a tap on the current one scrolls it up. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomeBottomNavigationTest {

    @Test
    public void tapsSelectTheirPageAndATapOnTheCurrentItemScrollsItToTheTop() {
        Gallery1HomeBottomNavigation navigation =
                new Gallery1HomeBottomNavigation(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        navigation.tabNavigator = new HomeTabCallback() {
            @Override
            public void selectTab(HomeTab tab) {
                calls.add("select " + tab);
            }

            @Override
            public void scrollToTop(HomeTab tab) {
                calls.add("top " + tab);
            }
        };

        navigation.findViewById(R.id.home_nav_item_3).performClick();
        navigation.findViewById(R.id.home_nav_item_3).performClick();
        navigation.findViewById(R.id.home_nav_item_4).performClick();

        assertEquals(List.of("select DISCOVERY", "top DISCOVERY", "select CREATE"), calls);
        assertEquals(R.id.home_nav_item_4, navigation.currentId);
        assertTrue(navigation.itemMap.get(R.id.home_nav_item_4).titleView.isSelected());
    }
}
