// Stand-in for the runnable AppCompat's CascadingMenuPopup posts when the pointer rests on an item: it closes the
// menu shown after the hovered one and opens the item's submenu.
package menu;

public class HoverRunnable implements Runnable {
    public final Object owner;
    public final MenuHolder next;
    public final MenuEntry item;
    public final MenuModel menu;
    public final int flags;

    public HoverRunnable(Object owner, MenuHolder next, MenuEntry item, MenuModel menu, int flags) {
        this.owner = owner;
        this.next = next;
        this.item = item;
        this.menu = menu;
        this.flags = flags;
    }

    @Override
    public void run() {
        if (next != null) {
            next.menu.close(false);
        }
        if (item.isEnabled() && item.hasSubMenu()) {
            menu.performItemAction(item, flags);
        }
    }
}
