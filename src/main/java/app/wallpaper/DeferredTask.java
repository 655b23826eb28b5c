/*
 * Runnable that carries one of three deferred actions, chosen by the constructor and recorded in
 * mode: setting a wallpaper from a decoded image file, rendering a native ad view, or shifting a
 * bottom app bar's action menu horizontally. Each constructor fills the shared target, extra, flag
 * and value fields with the objects run() casts back for that mode.
 */
package app.wallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.gms.internal.ads.NativeAdViewBinder;
import com.google.android.material.bottomappbar.BottomAppBar;

public final class DeferredTask implements Runnable {

    public DeferredTask(final WallpaperManager wallpaperManager, final String path) {
        this.mode = 0;
        this.target = wallpaperManager;
        this.extra = path;
        this.flag = false;
        this.value = -1;

    }

    public DeferredTask(NativeAdViewBinder target, FrameLayout frameLayout, boolean flag, int value) {
        this.mode = 1;
        this.target = target;
        this.extra = frameLayout;
        this.flag = flag;
        this.value = value;
    }

    public DeferredTask(BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int value, boolean flag) {
        this.mode = 2;
        this.extra = bottomAppBar;
        // The roles swap here: target holds the ActionMenuView and extra holds the BottomAppBar,
        // matching the casts in run().
        this.target = actionMenuView;
        this.value = value;
        this.flag = flag;
    }

    public final int mode;
    public final Object target, extra;
    public final boolean flag;
    public final int value;


    @Override
    public final void run() {
        int i = this.value;
        boolean z = this.flag;
        // Any mode other than 0 or 1 falls to default, which handles mode 2.
        switch (this.mode) {
            case 0:
                try {
                    if (z) {
                        WallpaperManager wallpaperManager = (WallpaperManager) this.target;
                        if (i != -1) {
                            wallpaperManager.setResource(i);
                            return;
                        }
                        return;
                    }

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                    // The file named by extra is decoded as ARGB_8888 and the resulting bitmap is
                    // handed to the WallpaperManager.
                    Bitmap decodeFile = BitmapFactory.decodeFile((String) this.extra, options);
                    ((WallpaperManager) this.target).setBitmap(decodeFile);
                    return;
                } catch (Exception unused) {
                    return;
                } catch (OutOfMemoryError unused2) {
                    // Running out of memory while decoding ends the task quietly after requesting
                    // a garbage collection; any other exception is swallowed as well.
                    System.gc();
                    return;
                }
            case 1:
                NativeAdViewBinder binder = (NativeAdViewBinder) this.target;
                // Passes the binder's asset, clickable and non-clickable views, plus flag and
                // value, straight to its renderer.
                binder.renderer.render((View) this.extra, binder.assets.getAssetViews(), binder.assets.getClickableViews(), binder.assets.getNonClickableViews(), z, binder.getScaleType(), i);
                return;
            default:
                ActionMenuView actionMenuView = (ActionMenuView) this.target;
                BottomAppBar bottomAppBar = (BottomAppBar) this.extra;
                // Applies the translation the bar itself computes for the given alignment value
                // and attachment flag.
                actionMenuView.setTranslationX(actionMenuViewTranslationX(bottomAppBar, actionMenuView, i, z));
                return;
        }
    }


    /**
     * BottomAppBar's own getActionMenuViewTranslationX, which the library keeps protected; 0 (no
     * shift) when it cannot be reached.
     */
    public static int actionMenuViewTranslationX(BottomAppBar bar, ActionMenuView view, int alignment, boolean fabAttached) {
        try {
            // The lookup needs the exact parameter list (ActionMenuView, int, boolean); if the
            // method is missing, NoSuchMethodException is caught and 0 is returned.
            java.lang.reflect.Method method = BottomAppBar.class.getDeclaredMethod("getActionMenuViewTranslationX", ActionMenuView.class, int.class, boolean.class);
            method.setAccessible(true);
            return (Integer) method.invoke(bar, view, alignment, fabAttached);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
