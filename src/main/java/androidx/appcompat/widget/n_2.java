// AppCompat's action menu presenter as app.ui.cache.CacheHandler's menu callback role reads it (the library's
// ActionMenuPresenter is package-private): its menu (A), its callback (C) and the id of the open submenu (W).
package androidx.appcompat.widget;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

public class n_2 {
    public MenuBuilder A;
    public MenuPresenter.Callback C;
    public int W;
}
