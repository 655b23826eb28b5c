/*
 * Named raw list with a selected index that defaults to -1.
 */
package app.editor.model2;

import java.util.List;

public final class ItemGroup {
    public String name;
    public List items;
    public int selectedIndex = -1;
}
