package com.fenvaro.photos.gallery.simple.ui.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.ui.ScreenHost;
import com.fenvaro.photos.gallery.ui.fragment.time.TimeFragment;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectFragment;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.util.ArrayList;

import photo.gallery.editor.R;
import photo.gallery.editor.stubs.MediaStoreStandIn;
import photo.gallery.editor.ui.home.HomeActivity;

/**
 * Home's collage action: the picker opens on the images, two picks come back to HomeFragment, which
 * starts the collage editor on their uris.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeCollagePickTest {

    private HomeActivity openHome() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        for (int i = 0; i < 3; i++) {
            PickerTest.writePng(new File(camera, "IMG_" + i + ".png"), 40, 30, 1_700_000_000_000L + i * 1000L);
        }
        MediaStoreStandIn.fillFromFolder(RuntimeEnvironment.getApplication().getContentResolver(), camera);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Picks the first {@code count} images by taps on their cells in the picker the intent opens; Next gives its result. */
    public static Intent pick(Intent open, int count) throws Exception {
        assertEquals(CGallerySelectActivity.class.getName(), open.getComponent().getClassName());
        CGallerySelectActivity picker = Robolectric.buildActivity(CGallerySelectActivity.class, open).setup().get();
        SelectListFragment grid = ((SelectFragment) picker.getSupportFragmentManager()
                .findFragmentByTag(SelectFragment.class.getSimpleName())).selectListFragment;
        ArrayList<Integer> images = new ArrayList<>();
        for (int t = 0; t < 250 && images.size() < count; t++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            images.clear();
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                if (grid.getAdapter().getItemAt(i) instanceof MediaItem) images.add(i);
            }
        }
        RecyclerView list = grid.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < count; i++) {
            app.ui.MediaHolder cell = (app.ui.MediaHolder) list.findViewHolderForAdapterPosition(images.get(i));
            ScreenHost.waitFor(() -> cell.loadFinished);
            cell.itemView.findViewById(R.id.iv_image).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        picker.findViewById(R.id.cgallery_select_multi_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void homesCollageActionPicksImagesAndOpensTheEditorOnThem() throws Exception {
        HomeActivity home = openHome();
        Toolbar toolbar = home.findViewById(R.id.cgallery_main_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_collage, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, pick(open, 2));
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals(2, urisOf(editor).size());
    }

    /** The image uris the editor is started on. */
    @SuppressWarnings("unchecked")
    private static ArrayList<Uri> urisOf(Intent editor) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String key : editor.getExtras().keySet()) {
            Object value = editor.getExtras().get(key);
            if (value instanceof ArrayList && !((ArrayList<?>) value).isEmpty()
                    && ((ArrayList<?>) value).get(0) instanceof Uri) {
                uris.addAll((ArrayList<Uri>) value);
            }
        }
        return uris;
    }

    @Test
    public void theDiscoveryTabsCollageButtonHandsThePickedPathsToTheEditor() throws Exception {
        HomeActivity home = openHome();
        home.findViewById(R.id.home_nav_item_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimeFragment time = find(home.getSupportFragmentManager());
        assertNotNull(time);
        time.getView().findViewById(R.id.btn_collage).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Collage: images, up to 9.
        assertEquals(2, open.getIntExtra("args-media-type", 0));
        assertEquals(9, open.getIntExtra("args-max-select-count", 0));
        Intent picked = pick(open, 2);
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals(2, urisOf(editor).size());
        assertEquals("collage", editor.getStringExtra("key_editor_type"));

        // The other buttons: poster takes any media; each opens its own editor type.
        Object[][] buttons = {{R.id.btn_free_collage, 2, "free"}, {R.id.btn_poster, 1, "poster"},
                {R.id.btn_filmstrip, 2, "splicing"}};
        for (Object[] button : buttons) {
            time.getView().findViewById((Integer) button[0]).performClick();
            open = shadowOf(home).getNextStartedActivity();
            assertEquals(button[1], open.getIntExtra("args-media-type", 0));
            assertEquals(9, open.getIntExtra("args-max-select-count", 0));
            shadowOf(home).receiveResult(open, Activity.RESULT_OK, picked);
            shadowOf(Looper.getMainLooper()).idle();
            editor = shadowOf(home).getNextStartedActivity();
            assertEquals(button[2], editor.getStringExtra("key_editor_type"));
            assertEquals(2, urisOf(editor).size());
        }
    }

    public static TimeFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof TimeFragment && fragment.getView() != null) return (TimeFragment) fragment;
            TimeFragment inner = find(fragment.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }
}
