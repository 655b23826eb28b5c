package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.backgrounds.BackgroundGroup;
import app.backgrounds.BackgroundItem;
import callback.GeneratedCGalleryCallbackProxy;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.BackgroundFragment;
import com.fenvaro.lib.photos.editor.view.CoverInsets;
import com.fenvaro.photos.gallery.ui.ScreenHost;
import com.fenvaro.photos.imageprocs.ProcessingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The collage editor's background tool as the program opens it (Discovery's picker result ->
 * PhotoEditorActivity): the bundled backgrounds go into "photo-editor-db" at the editor's start,
 * the panel lists the database's groups and the first group's rows, and a picked row becomes the
 * collage's background; a real tap on OK, a word picture, closes the panel keeping it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class BackgroundPanelTest {

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
    }

    /** The row itself or the first view in it that listens for clicks. */
    private static View clickable(View view) {
        if (view.hasOnClickListeners() || !(view instanceof android.view.ViewGroup)) {
            return view;
        }
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View child = clickable(((android.view.ViewGroup) view).getChildAt(i));
            if (child.hasOnClickListeners()) {
                return child;
            }
        }
        return view;
    }

    @Test(timeout = 120000)
    public void panelListsTheDatabaseRowsAndAPickBecomesTheBackground() throws Exception {
        ArrayList<String> photos = new ArrayList<>();
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Pictures");
        dir.mkdirs();
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(bitmap.getByteCount()));
            File file = new File(dir, "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(file.getPath());
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putInt("key-image-editor-type", 0);
        GeneratedCGalleryCallbackProxy.INSTANCE.cGalleryCallback.editImages(host, photos, bundle);
        Intent intent = shadowOf(host).getNextStartedActivity();
        Intent bind = new Intent(host.getApplicationContext(), ProcessingService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                bind.getComponent(), Robolectric.buildService(ProcessingService.class).create().get().onBind(bind));
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        // The start's BackgroundLoader fills the database on its own thread.
        ScreenHost.waitFor(() -> editor.preferences.getBoolean("prefs_background_loaded_key", false));

        List<?> tools = editor.categoryFragment.categoryItems;
        int tool = 0;
        while (((CoverInsets) tools.get(tool)).left != 19) {
            tool++;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.categoryFragment.recyclerView.scrollToPosition(tool);
        layout(editor.categoryFragment.recyclerView);
        clickable(editor.categoryFragment.recyclerView.findViewHolderForAdapterPosition(tool).itemView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BackgroundFragment panel = (BackgroundFragment) editor.activeFragment;
        ScreenHost.waitFor(() -> panel.imageAdapter != null && panel.imageAdapter.getItemCount() == 3);
        assertEquals(2, panel.tabAdapter.getItemCount());
        assertEquals("plain", ((BackgroundGroup) panel.tabAdapter.items.get(0)).name);
        assertEquals("green", ((BackgroundItem) panel.imageAdapter.items.get(1)).name);

        layout(panel.backgroundTabRecycler);
        layout(panel.backgroundRecycler);
        panel.backgroundRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        ScreenHost.waitFor(() -> editor.backgroundLayer != null && editor.backgroundLayer.drawable != null);
        // A real tap on OK (its word picture gives it a size) closes the panel and keeps the pick.
        panel.getView().requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] ok = new int[2];
        panel.confirmButton.getLocationInWindow(ok);
        float x = ok[0] + panel.confirmButton.getWidth() / 2f;
        float y = ok[1] + panel.confirmButton.getHeight() / 2f;
        View window = editor.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        ScreenHost.waitFor(() -> !panel.isAdded());
        assertEquals(editor.backgroundLayer.imagePath, editor.backgroundLayer.pendingPath);
        Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        editor.backgroundLayer.draw(new Canvas(drawn));
        int pixel = drawn.getPixel(50, 50);
        assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 150 && Color.red(pixel) < 100);
    }
}
