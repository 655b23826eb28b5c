package com.fenvaro.photos.gallery.ui;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import photo.gallery.editor.R;

/**
 * A plain activity for one gallery page: the page sits in its own container, and the child pages
 * it opens go to R.id.child_fragment_container, as in the home screen.
 */
public class ScreenHost extends AppCompatActivity {
    public static final int PAGE_ID = 0x7f0a7001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout page = new FrameLayout(this);
        page.setId(PAGE_ID);
        FrameLayout child = new FrameLayout(this);
        child.setId(R.id.child_fragment_container);
        root.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    /** Drops the process-wide media singletons, so each test starts from its own MediaStore. */
    public static void resetMediaData() {
        com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository.instance = null;
        com.fenvaro.photos.gallery.simple.data.MediaDataHolder.instance = null;
        com.fenvaro.photos.gallery.simple.GallerySelector.instance = null;
        app.album.AlbumStateHolder.liveData.setValue(null);
    }

    /** Writes a tiny 8x8 GIF to Pictures/folder with the given modified time and adds it to the MediaStore stand-in. */
    public static android.net.Uri addGif(String folder, String name, long modified) throws java.io.IOException {
        java.io.File file = new java.io.File(new java.io.File(photo.gallery.editor.stubs.MediaStoreStandIn.storageRoot(), "Pictures/" + folder), name);
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            out.write("GIF89a".getBytes());
            out.write(new byte[]{8, 0, 8, 0, 0, 0, 0, 0x3B});
        }
        file.setLastModified(modified);
        return photo.gallery.editor.stubs.MediaStoreStandIn.addFile(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(), file);
    }

    /** Turns the main looper until the condition holds: the media loads run on background threads. */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A finger's tap on an icon-only button: it must show a picture of its word, and the tap lands at its centre. */
    public static void tapWord(android.view.View button) {
        android.graphics.drawable.Drawable picture = ((android.widget.ImageView) button).getDrawable();
        org.junit.Assert.assertTrue(button.getResources().getResourceEntryName(button.getId()) + " shows no word", picture != null
                && picture.getCurrent() instanceof android.graphics.drawable.BitmapDrawable && button.getContentDescription() != null);
        tap(button);
    }

    /** A finger's tap at the middle of a view's place on its window (a popup's or dialog's own): whatever lies there takes it. */
    public static void tap(android.view.View view) {
        view.getRootView().requestLayout();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** True when a popup menu (the AppCompat one, on its own window) shows an item with this id. */
    public static boolean popupMenuShows(android.app.Activity activity, int itemId) {
        return popupMenuList(activity, itemId) != null;
    }

    /** Taps the item with this id in the popup menu on screen, as a finger on its row would. */
    public static void clickPopupMenuItem(android.app.Activity activity, int itemId) {
        android.widget.ListView list = popupMenuList(activity, itemId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
            }
        }
    }

    private static android.widget.ListView popupMenuList(android.app.Activity activity, int itemId) {
        org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(activity.getWindowManager());
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>(windows.getViews());
        while (!views.isEmpty()) {
            android.view.View view = views.pop();
            if (view instanceof android.widget.ListView) {
                android.widget.ListAdapter adapter = ((android.widget.ListView) view).getAdapter();
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                    Object item = adapter.getItem(i);
                    if (item instanceof android.view.MenuItem && ((android.view.MenuItem) item).getItemId() == itemId) {
                        return (android.widget.ListView) view;
                    }
                }
            } else if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    views.push(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }

    public void showPage(Fragment page) {
        getSupportFragmentManager().beginTransaction().add(PAGE_ID, page, "page").commitNow();
    }

    /**
     * Answers the MediaStore request (trash, delete, write) that the activity launched last as the
     * user would: OK in the stand-in's confirmation, its result back to the activity.
     */
    public static void approveMediaRequest(androidx.activity.ComponentActivity activity) {
        // Some requests are made from a background load (e.g. the album rename's items).
        waitFor(() -> org.robolectric.Shadows.shadowOf(activity).getLastIntentSenderRequest() != null);
        org.robolectric.shadows.ShadowActivity.IntentSenderRequest request =
                org.robolectric.Shadows.shadowOf(activity).getLastIntentSenderRequest();
        android.content.Intent ask = org.robolectric.Shadows.shadowOf(
                ((org.robolectric.fakes.RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        photo.gallery.editor.stubs.MediaStoreStandIn.RequestActivity confirm = org.robolectric.Robolectric.buildActivity(
                photo.gallery.editor.stubs.MediaStoreStandIn.RequestActivity.class, ask).setup().get();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        activity.getActivityResultRegistry().dispatchResult(request.requestCode,
                org.robolectric.Shadows.shadowOf(confirm).getResultCode(), org.robolectric.Shadows.shadowOf(confirm).getResultIntent());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
