// Stand-in for AppCompat's CascadingMenuPopup.CascadingMenuInfo as MultiDelegate's submenu hover role reads it: the
// menu one shown popup holds.
package menu;

public class MenuHolder {
    public MenuModel menu;
}
