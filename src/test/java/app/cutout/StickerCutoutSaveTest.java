package app.cutout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.editor.model.TagInfo;
import app.mivarex.StickerCustomFragment;

import com.fenvaro.cutout.view.CutoutView2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.bumptech.glide.Glide;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import photo.gallery.editor.R;

/**
 * The custom-sticker page's cutout: a picked picture opens the cutout dialog on that picture, a
 * smear stroke marks the part to keep, and OK saves the cut as a PNG in "stickerCustom" that the
 * page then lists first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerCutoutSaveTest {

    private static void idle() {
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private static void touch(View view, int action, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @After
    public void releaseGlide() {
        Glide.tearDown(); // its engine holds this test's application
        ShadowPausedAsyncTask.reset();
    }

    /** Picks a blue picture of this size on the page; the cutout dialog opens on it. */
    private static CutoutFragment pick(StickerCustomFragment page, int width, int height) throws Exception {
        File picture = new File(page.requireContext().getCacheDir(), "pick.png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        page.onActivityResult(3, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key-select-paths", paths));
        idle();
        return (CutoutFragment) page.getChildFragmentManager().findFragmentByTag("CutoutDialogFragment");
    }

    /** Lays the dialog's view out at 600x600, takes the smear tool and smears across at the finger's height. */
    private static void smear(CutoutFragment cutout, float fingerY) {
        CutoutView2 view = cutout.cutoutView;
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 600);
        cutout.smearButton.performClick();
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, t, 150f, fingerY);
        touch(view, MotionEvent.ACTION_MOVE, t + 10, 300f, fingerY);
        touch(view, MotionEvent.ACTION_MOVE, t + 20, 450f, fingerY);
        touch(view, MotionEvent.ACTION_UP, t + 30, 450f, fingerY);
        idle();
    }

    private static StickerCustomFragment page() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // background work runs in place
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        StickerCustomFragment page = new StickerCustomFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idle();
        return page;
    }

    @Test
    public void pickedPictureIsCutAndSavedAsACustomSticker() throws Exception {
        StickerCustomFragment page = page();
        int listed = page.items.size();
        CutoutFragment cutout = pick(page, 300, 200);
        assertNotNull(cutout);
        assertNotNull(cutout.originalBitmap);
        assertEquals(1.5f, cutout.originalBitmap.getWidth() * 1f / cutout.originalBitmap.getHeight(), 0.01f);
        assertEquals(View.GONE, cutout.loadingBar.getVisibility());

        // the smear acts at the offset from the finger: here across the picture's middle
        smear(cutout, 300f - cutout.cutoutView.getOffset());
        cutout.okButton.performClick();
        idle();

        assertEquals(listed + 1, page.items.size());
        String saved = ((TagInfo) page.items.get(1 < page.items.size() ? 1 : 0)).getPath();
        assertTrue(saved, saved.contains("/stickerCustom/"));
        Bitmap sticker = BitmapFactory.decodeFile(saved);
        assertNotNull(sticker);
        assertTrue(!cutout.isAdded());
        // the sticker is the smeared band alone, on transparency
        assertEquals(0, Color.alpha(sticker.getPixel(0, 0)));
        assertEquals(Color.BLUE, sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2));
    }

    /** A smear whose marks land off the picture (the finger on its top edge) keeps nothing of it. */
    @Test
    public void smearOffThePictureKeepsNothing() throws Exception {
        StickerCustomFragment page = page();
        CutoutFragment cutout = pick(page, 200, 300);
        smear(cutout, 20f);
        cutout.okButton.performClick();
        idle();

        Bitmap sticker = BitmapFactory.decodeFile(((TagInfo) page.items.get(1)).getPath());
        for (int y = 0; y < sticker.getHeight(); y++) {
            for (int x = 0; x < sticker.getWidth(); x++) {
                assertEquals(0, Color.alpha(sticker.getPixel(x, y)));
            }
        }
    }
}
