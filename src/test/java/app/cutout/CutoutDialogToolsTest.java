package app.cutout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.mivarex.StickerCustomFragment;

import com.bumptech.glide.Glide;
import com.fenvaro.cutout.view.CutoutView2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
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
 * The cutout dialog's tools as the custom-sticker page opens it: brush size and offset bars,
 * undo / redo buttons following the history, preview, rubber, the shape list, and reset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutDialogToolsTest {

    private static void idle() {
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private static void stroke(CutoutView2 view, float y) {
        long t = SystemClock.uptimeMillis();
        float[] xs = {150f, 300f, 450f, 450f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, actions[i], xs[i], y - view.getOffset(), 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    @After
    public void releaseGlide() {
        Glide.tearDown();
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void toolsFollowTheHistoryAndTheShapeListPlacesAShape() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        File picture = new File(activity.getCacheDir(), "pick.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StickerCustomFragment page = new StickerCustomFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idle();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        page.onActivityResult(3, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key-select-paths", paths));
        idle();
        CutoutFragment cutout = (CutoutFragment) page.getChildFragmentManager().findFragmentByTag("CutoutDialogFragment");
        CutoutView2 view = cutout.cutoutView;
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 600);
        assertTrue(!cutout.lastButton.isEnabled() && !cutout.nextButton.isEnabled());
        assertTrue(!cutout.sizeSeekBar.isEnabled());
        // each button carries its word: a word's shape is wider than high (the wordless ones were circles)
        for (ImageView button : new ImageView[] {cutout.cancelButton, cutout.lastButton, cutout.nextButton, cutout.previewButton,
                cutout.resetButton, cutout.okButton, cutout.smearShutButton, cutout.smearButton, cutout.rubberButton, cutout.shapeButton}) {
            assertTrue(button.getDrawable().getIntrinsicWidth() > button.getDrawable().getIntrinsicHeight());
        }

        // smear: the size bar sets the brush (10 + progress), the offset bar lifts the touch point
        cutout.smearButton.performClick();
        assertTrue(cutout.sizeSeekBar.isEnabled());
        cutout.sizeSeekBar.setProgress(20);
        assertEquals(30f, view.paintSizeDp, 0f);
        cutout.offsetSeekBar.setProgress(30);
        assertTrue(view.getOffset() < 0);
        stroke(view, 300f);
        assertEquals(1, view.visibleShapes.size());
        assertTrue(cutout.lastButton.isEnabled() && !cutout.nextButton.isEnabled());

        cutout.lastButton.performClick(); // undo
        assertEquals(0, view.visibleShapes.size());
        assertTrue(!cutout.lastButton.isEnabled() && cutout.nextButton.isEnabled());
        cutout.nextButton.performClick(); // redo
        assertEquals(1, view.visibleShapes.size());

        // rubber takes a second step; preview renders the cut and leaves it again
        cutout.rubberButton.performClick();
        assertEquals(3, view.operateMode);
        stroke(view, 300f);
        assertEquals(2, view.visibleShapes.size());
        cutout.previewButton.performClick();
        idle();
        assertTrue(view.previewMode);
        assertNotNull(view.previewBitmap);
        assertEquals(View.GONE, cutout.loadingBar.getVisibility());
        cutout.previewButton.performClick();
        assertTrue(!view.previewMode);

        // shape mode lists the shapes; a pick places that shape on the picture
        cutout.shapeButton.performClick();
        assertEquals(View.VISIBLE, cutout.shapeRecycler.getVisibility());
        cutout.shapeRecycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        cutout.shapeRecycler.layout(0, 0, 1080, 200);
        assertEquals(12, cutout.shapeRecycler.getAdapter().getItemCount());
        cutout.shapeRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, cutout.selectedShape);
        assertTrue(view.hasSelection);

        // reset drops the whole history
        cutout.resetButton.performClick();
        assertEquals(0, view.visibleShapes.size());
        assertTrue(!cutout.lastButton.isEnabled() && !cutout.nextButton.isEnabled());
    }
}
