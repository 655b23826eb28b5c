package app.cutout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.EditorBuilder;
import app.mivarex.StickerCustomFragment;
import app.mivarex.StickerFragment;

import com.bumptech.glide.Glide;
import com.fenvaro.cutout.view.CutoutView2;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.CoverInsets;
import com.fenvaro.photos.imageprocs.ProcessingService;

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
import java.util.Collections;

/**
 * The cut used as a sticker: in the editor, the tool bar's sticker item opens the sticker panel,
 * whose custom page cuts a picked picture; OK puts the cut on the photo as a sticker layer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorStickerCutoutTest {

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private static File png(Activity activity, String name, int color) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @After
    public void releaseGlide() {
        Glide.tearDown();
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void cutFromTheStickerPanelLandsOnThePhotoAsASticker() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EditorBuilder builder = new EditorBuilder(host);
        builder.imageUris = new ArrayList<>(Collections.singletonList(Uri.fromFile(png(host, "photo.png", Color.RED))));
        builder.editorType = "single";
        builder.build().start();
        Intent intent = shadowOf(host).getNextStartedActivity();
        ProcessingService service = Robolectric.buildService(ProcessingService.class).create().get();
        shadowOf(host.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(host, ProcessingService.class), service.onBind(intent));
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && (editor.imageLayer == null || editor.imageLayer.bitmap == null); i++) {
            idle();
            Thread.sleep(50);
        }
        View root = editor.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        // the tool bar's sticker item (kind 5)
        RecyclerView bar = editor.categoryFragment.recyclerView;
        int position = -1;
        for (int i = 0; i < editor.categoryFragment.categoryItems.size(); i++) {
            if (((CoverInsets) editor.categoryFragment.categoryItems.get(i)).left == 5) position = i;
        }
        bar.scrollToPosition(position);
        root.layout(0, 0, 1080, 1920);
        idle();
        Thread.sleep(250); // the bar drops clicks within 200 ms of the last one
        bar.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        StickerFragment panel = null;
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StickerFragment) panel = (StickerFragment) fragment;
        }
        assertNotNull(panel);
        StickerCustomFragment page = null;
        for (Fragment fragment : panel.getChildFragmentManager().getFragments()) {
            if (fragment instanceof StickerCustomFragment) page = (StickerCustomFragment) fragment;
        }
        assertNotNull(page);
        int layers = editor.layerManager.size();

        // the picker hands back a picture; a smear stroke and OK cut it
        ArrayList<String> paths = new ArrayList<>();
        paths.add(png(host, "pick.png", Color.BLUE).getPath());
        page.onActivityResult(3, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key-select-paths", paths));
        idle();
        CutoutFragment cutout = (CutoutFragment) page.getChildFragmentManager().findFragmentByTag("CutoutDialogFragment");
        CutoutView2 view = cutout.cutoutView;
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 600);
        cutout.smearButton.performClick();
        long t = SystemClock.uptimeMillis();
        float[] xs = {150f, 300f, 450f, 450f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, actions[i], xs[i], 300f - view.getOffset(), 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
        cutout.okButton.performClick();
        idle();

        assertEquals(layers + 1, editor.layerManager.size());
        app.editor.text.StickerLayer sticker = (app.editor.text.StickerLayer) editor.layerManager.getLayer(layers);
        String path = ((r5.StickerData) sticker.extraList.get(0)).getImagePath();
        assertTrue(path, path.contains("/stickerCustom/") && new File(path).length() > 0);
        assertTrue(!cutout.isAdded());
    }
}
