package app.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.view.BorderFragment;
import com.fenvaro.lib.photos.editor.view.CoverInsets;

import androidx.fragment.app.FragmentActivity;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.photos.imageprocs.ProcessingService;

import android.os.SystemClock;
import android.view.MotionEvent;

import app.editor.transform.ImageLayer2;
import app.editor.transform.MirrorImageLayer;
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.PosterCoverFragment;
import editor.flip.Mirror;
import splicing.LayoutEntry;
import template.CutoutItem;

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

import app.editor.util.EditorUtils;
import com.fenvaro.photos.gallery.ui.ScreenHost;
import callback.GeneratedCGalleryCallbackProxy;
import options.EditMode;
import photo.gallery.editor.stubs.MediaStoreStandIn;
import photo.gallery.editor.ui.home.HomeActivity;
import com.fenvaro.photos.gallery.simple.ui.select.HomeCollagePickTest;

/**
 * The editor's multi-image modes, entered as the program enters them: the Discovery tab's picker
 * result goes through the gallery callback (TimeFragment.onActivityResult), which builds the
 * editor's Intent; PhotoEditorActivity is started with that Intent and real image files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class MultiImageModesTest {

    public static ArrayList<String> photos(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Pictures");
        dir.mkdirs();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(400 + 40 * i, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i % colors.length]);
            // Robolectric's native graphics resolve java.nio classes on first buffer use; that must
            // happen on this thread, not on an image loader's (where the lookup aborts the JVM).
            bitmap.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(bitmap.getByteCount()));
            File file = new File(dir, "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(file.getPath());
        }
        return paths;
    }

    /** Taps the toolbar's save, once the click throttle (whose clock Robolectric restarts each test) lets it. */
    static void save(PhotoEditorActivity editor) throws Exception {
        EditorUtils.lastThrottleTime = 0;
        editor.toolbar.getMenu().performIdentifierAction(photo.gallery.editor.R.id.editor_toolbarMenuSave, 0);
        settle();
        settle();
    }

    public static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Discovery tab's picker result for edit mode {@code mode}, as TimeFragment passes it on. */
    static PhotoEditorActivity openFromDiscovery(int mode, int count) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putInt("key-image-editor-type", mode);
        GeneratedCGalleryCallbackProxy.INSTANCE.cGalleryCallback.editImages(host, photos(count), bundle);
        return startEditor(shadowOf(host).getNextStartedActivity());
    }

    /** Starts the editor on the intent the program built for it. */
    public static PhotoEditorActivity startEditor(Intent intent) throws Exception {
        assertEquals(PhotoEditorActivity.class.getName(), intent.getComponent().getClassName());
        // Android binds the manifest's ProcessingService; Robolectric needs its binder handed over.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), ProcessingService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                bind.getComponent(), Robolectric.buildService(ProcessingService.class).create().get().onBind(bind));
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        settle();
        return editor;
    }

    /**
     * The program from its start: plain photos of distinct colours in the camera folder, home's
     * Discovery tab, the mode's button, {@code count} photos picked by taps, Next; the editor the
     * home screen then opens on them.
     */
    public static PhotoEditorActivity openFromHome(int button, int count) throws Exception {
        return openFromHome(button, java.util.Collections.nCopies(count, new int[]{320, 240}).toArray(new int[0][]));
    }

    /** As above, one photo of each width x height in {@code sizes}. */
    public static PhotoEditorActivity openFromHome(int button, int[][] sizes) throws Exception {
        int count = sizes.length;
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN};
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(sizes[i][0], sizes[i][1], Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            bitmap.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(bitmap.getByteCount())); // see photos()
            File file = new File(camera, "IMG_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            file.setLastModified(1_700_000_000_000L + i * 1000L);
        }
        MediaStoreStandIn.fillFromFolder(RuntimeEnvironment.getApplication().getContentResolver(), camera);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(photo.gallery.editor.R.id.home_nav_item_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HomeCollagePickTest.find(home.getSupportFragmentManager()).getView().findViewById(button).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, HomeCollagePickTest.pick(open, count));
        shadowOf(Looper.getMainLooper()).idle();
        return startEditor(shadowOf(home).getNextStartedActivity());
    }

    /** The picture the editor's save wrote last (its MediaStore row's file). */
    static Bitmap saved(PhotoEditorActivity editor) throws Exception {
        save(editor);
        try (Cursor cursor = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, null, null, null)) {
            assertTrue(cursor.moveToLast());
            return android.graphics.BitmapFactory.decodeFile(cursor.getString(0));
        }
    }

    /** The editor's canvas as it is drawn on screen, then the picture its save wrote. */
    public static Bitmap[] shownAndSaved(PhotoEditorActivity editor) throws Exception {
        Bitmap shown = Bitmap.createBitmap(editor.editorView.getWidth(), editor.editorView.getHeight(), Bitmap.Config.ARGB_8888);
        editor.editorView.draw(new android.graphics.Canvas(shown));
        return new Bitmap[]{shown, saved(editor)};
    }

    /**
     * Each picture shows the photo of {@code uri} at point (x, y) of the canvas {@code canvas},
     * scaled to the picture's size: the pixel there is that photo's colour.
     */
    public static void assertShows(Bitmap[] pictures, android.graphics.RectF canvas, float x, float y, android.net.Uri uri,
            PhotoEditorActivity editor) throws Exception {
        int expected;
        try (java.io.InputStream in = editor.getContentResolver().openInputStream(uri)) {
            Bitmap photo = android.graphics.BitmapFactory.decodeStream(in);
            expected = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        }
        for (Bitmap picture : pictures) {
            int pixel = picture.getPixel(Math.round((x - canvas.left) * picture.getWidth() / canvas.width()),
                    Math.round((y - canvas.top) * picture.getHeight() / canvas.height()));
            String message = picture.getWidth() + "x" + picture.getHeight() + " shows " + Integer.toHexString(pixel)
                    + " where " + uri + " (" + Integer.toHexString(expected) + ") was picked";
            assertTrue(message, Math.abs(Color.red(pixel) - Color.red(expected)) < 40
                    && Math.abs(Color.green(pixel) - Color.green(expected)) < 40
                    && Math.abs(Color.blue(pixel) - Color.blue(expected)) < 40);
        }
    }

    @Test(timeout = 120000)
    public void collageOpensWithItsLayout() throws Exception {
        PhotoEditorActivity editor = openFromDiscovery(0, 3);
        assertEquals(EditMode.Collage, editor.editorMode);
        assertEquals(3, editor.collageLayer.layers.size());
        assertEquals(editor.collageLayer, editor.getActiveEditor());
    }

    /** Clicks row {@code position} of a list as a finger would, after the click throttle's interval. */
    static void click(RecyclerView list, int position) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        clickable(list.findViewHolderForAdapterPosition(position).itemView).performClick();
        settle();
    }

    /** The row itself or the first view in it that listens for clicks. */
    static View clickable(View view) {
        if (view.hasOnClickListeners() || !(view instanceof android.view.ViewGroup)) {
            return view;
        }
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = clickable(group.getChildAt(i));
            if (child.hasOnClickListeners()) {
                return child;
            }
        }
        return view;
    }

    /** Clicks the bottom bar's tool of the given kind (1 layout, 2 ratio, 3 border). */
    static void clickTool(PhotoEditorActivity editor, int kind) throws Exception {
        List<?> items = editor.categoryFragment.categoryItems;
        for (int i = 0; i < items.size(); i++) {
            if (((CoverInsets) items.get(i)).left == kind) {
                click(editor.categoryFragment.recyclerView, i);
                return;
            }
        }
        throw new AssertionError("no tool " + kind);
    }

    @Test(timeout = 120000)
    public void collagePickersApplyLayoutRatioAndBorder() throws Exception {
        PhotoEditorActivity editor = openFromDiscovery(0, 2);
        assertEquals(201, editor.collageLayer.elementStore.id);
        // The bar names each tool once, the layout tool "Layout".
        java.util.Set<String> labels = new java.util.HashSet<>();
        for (Object item : editor.categoryFragment.categoryItems) {
            assertTrue(labels.add(editor.getString(((CoverInsets) item).top)));
        }
        assertTrue(labels.toString(), labels.contains("Layout"));
        // Beauty, which the code shows only in Single mode, stays hidden under the tools.
        assertFalse(editor.findViewById(photo.gallery.editor.R.id.editor_go_beauty).isShown());
        clickTool(editor, 1);
        click(editor.layoutPageSimpleFragment.layoutsRecyclerView, 1);
        assertEquals(202, editor.collageLayer.elementStore.id);
        assertEquals(2, editor.collageLayer.layers.size());

        clickTool(editor, 2);
        click(editor.ratioFragment.ratioList, 2);
        assertEquals(CropRatio.ThreeToTwo, editor.editorView.getRatio());

        clickTool(editor, 3);
        BorderFragment border = editor.borderFragment;
        border.onProgressChanged(border.outerSeekBar, 12, true);
        assertEquals(12, editor.collageLayer.outerBorderWidth);
    }

    /** The middle of the canvas points where {@code hit} holds, scanning in 10 px steps. */
    static float[] pointOn(View view, java.util.function.BiPredicate<Float, Float> hit) {
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int y = 5; y < view.getHeight(); y += 10) {
            for (int x = 5; x < view.getWidth(); x += 10) {
                if (hit.test((float) x, (float) y)) {
                    sumX += x;
                    sumY += y;
                    count++;
                }
            }
        }
        assertTrue("the photo is not on the canvas", count > 0);
        return new float[]{sumX / count, sumY / count};
    }

    /** Collage and poster: a tap on a photo selects it and opens its operate panel (the collage's with the compare button). */
    @Test(timeout = 120000)
    public void collageAndPosterPhotoTapsOpenTheirOperatePanels() throws Exception {
        PhotoEditorActivity editor = openFromDiscovery(0, 2);
        app.editor.transform.ImageLayer cell = editor.collageLayer.layers.get(0);
        float[] at = pointOn(editor.editorView, cell::hitTest);
        touch(editor.editorView, at[0], at[1], 0, 0);
        assertEquals(cell, editor.collageLayer.currentLayer);
        assertNotNull(editor.collageOperateFragment);
        assertTrue(editor.originalComparisonView.isShown());

        editor = openFromDiscovery(2, 2);
        app.editor.transform.ClipImageTool photo = (app.editor.transform.ClipImageTool) editor.posterLayer.elements.get(0);
        at = pointOn(editor.editorView, photo.shape::contains);
        touch(editor.editorView, at[0], at[1], 0, 0);
        assertEquals(photo, editor.posterLayer.selectedElement);
        assertNotNull(editor.posterOperateFragment);
        // The poster panel's flip flips the tapped photo.
        click(editor.posterOperateFragment.operateList, 2);
        assertEquals(Mirror.HORIZONTAL, photo.mirrorMode);
    }

    /** A tapped collage photo's operate panel flips (a touch on the row's icon), rotates and zooms that photo. */
    @Test(timeout = 120000)
    public void collagePhotoOperatePanelFlipsRotatesAndZooms() throws Exception {
        PhotoEditorActivity editor = openFromDiscovery(0, 2);
        app.editor.transform.ImageLayer cell = editor.collageLayer.layers.get(0);
        float[] at = pointOn(editor.editorView, cell::hitTest);
        touch(editor.editorView, at[0], at[1], 0, 0);
        RecyclerView tools = editor.collageOperateFragment.listView;
        // A finger on the flip row's icon (in the view its holder listens to) flips the photo.
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ScreenHost.tap(tools.findViewHolderForAdapterPosition(2).itemView.findViewById(photo.gallery.editor.R.id.iv_operate_icon));
        settle();
        assertEquals(Mirror.HORIZONTAL, cell.mode);
        click(tools, 4);
        assertEquals(5f, cell.degree, 0.01f);
        float scale = cell.scaleX;
        click(tools, 6);
        assertEquals(scale + 0.05f, cell.scaleX, 0.001f);
    }

    /** A drag on the picked collage photo pans it inside its cell; it stays picked. */
    @Test(timeout = 120000)
    public void collagePickedPhotoPansByDrag() throws Exception {
        PhotoEditorActivity editor = openFromDiscovery(0, 2);
        app.editor.transform.ImageLayer cell = editor.collageLayer.layers.get(0);
        float[] at = pointOn(editor.editorView, cell::hitTest);
        touch(editor.editorView, at[0], at[1], 0, 0);
        touch(editor.editorView, at[0], at[1], 30, 20);
        assertEquals(cell, editor.collageLayer.currentLayer);
        assertEquals(30f, cell.translateX, 1f);
        assertEquals(20f, cell.translateY, 1f);
    }

    /** A drag on the picked poster photo pans it inside its shape; it stays picked. */
    @Test(timeout = 120000)
    public void posterPickedPhotoPansByDrag() throws Exception {
        PhotoEditorActivity editor = openFromDiscovery(2, 2);
        app.editor.transform.ClipImageTool photo = (app.editor.transform.ClipImageTool) editor.posterLayer.elements.get(0);
        float[] at = pointOn(editor.editorView, photo.shape::contains);
        touch(editor.editorView, at[0], at[1], 0, 0);
        touch(editor.editorView, at[0], at[1], 30, 20);
        assertEquals(photo, editor.posterLayer.selectedElement);
        assertEquals(30f, photo.translateX, 1f);
        assertEquals(20f, photo.translateY, 1f);
    }

    /** The operate panel's replace opens the picker; the picked photo takes the tapped cell. */
    @Test(timeout = 120000)
    public void collagePhotoReplaceThroughThePicker() throws Exception {
        PhotoEditorActivity editor = openFromDiscovery(0, 2);
        app.editor.transform.ImageLayer cell = editor.collageLayer.layers.get(0);
        float[] at = pointOn(editor.editorView, cell::hitTest);
        touch(editor.editorView, at[0], at[1], 0, 0);
        click(editor.collageOperateFragment.listView, 0);
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertNotNull(pick);
        android.net.Uri picked = android.net.Uri.fromFile(new File(photos(3).get(2)));
        ArrayList<android.net.Uri> uris = new ArrayList<>();
        uris.add(picked);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("key-select-uris", uris));
        settle();
        assertEquals(picked, editor.collageLayer.layers.get(0).uri);
        assertTrue(editor.imageUris.contains(picked));
    }

    /** A long press lifts a photo (ShapeView); dropping it on the other cell swaps the two photos. */
    @Test(timeout = 120000)
    public void collagePhotosSwapByDrag() throws Exception {
        PhotoEditorActivity editor = openFromDiscovery(0, 2);
        app.editor.transform.ImageLayer first = editor.collageLayer.layers.get(0);
        app.editor.transform.ImageLayer second = editor.collageLayer.layers.get(1);
        android.net.Uri firstUri = first.uri, secondUri = second.uri;
        float[] from = pointOn(editor.editorView, first::hitTest);
        float[] to = pointOn(editor.editorView, second::hitTest);
        int[] origin = new int[2];
        editor.editorView.getLocationInWindow(origin);
        long time = SystemClock.uptimeMillis();
        editor.editorView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the long press
        assertNotNull(editor.shapeView);
        float dy = origin[1] + editor.touchOffsetY;
        editor.onTouchEvent(MotionEvent.obtain(time, time + 1100, MotionEvent.ACTION_MOVE, origin[0] + to[0], dy + to[1], 0));
        editor.onTouchEvent(MotionEvent.obtain(time, time + 1200, MotionEvent.ACTION_UP, origin[0] + to[0], dy + to[1], 0));
        settle();
        assertEquals(secondUri, first.uri);
        assertEquals(firstUri, second.uri);
    }

    /** The background tool's panel gives the collage a colour, then a blurred photo background. */
    @Test(timeout = 120000)
    public void collageBackgroundColourAndBlurApply() throws Exception {
        PhotoEditorActivity editor = openFromDiscovery(0, 2);
        clickTool(editor, 19);
        com.fenvaro.lib.photos.editor.view.BackgroundFragment panel =
                (com.fenvaro.lib.photos.editor.view.BackgroundFragment) editor.activeFragment;
        panel.onColorPicked(Color.MAGENTA, 1);
        settle();
        assertNotNull(editor.backgroundLayer);
        panel.onColorPicked(Color.MAGENTA, 1);
        assertTrue(editor.backgroundLayer.colorMode);
        assertEquals(Color.MAGENTA, editor.backgroundLayer.color);
        panel.onProgressChanged(panel.blurSeekBar, 12, true);
        panel.onStopTrackingTouch(panel.blurSeekBar);
        settle();
        assertEquals(12, editor.backgroundLayer.blurRadius);
        assertTrue(editor.backgroundLayer.customImage);
    }

    /** The background panel's photo entry opens the picker; the collage's background layer then draws the picked photo. */
    @Test(timeout = 120000)
    public void collageBackgroundImageThroughThePicker() throws Exception {
        PhotoEditorActivity editor = openFromDiscovery(0, 2);
        clickTool(editor, 19);
        ((com.fenvaro.lib.photos.editor.view.BackgroundFragment) editor.activeFragment).customImageButton.performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertNotNull(pick);
        ArrayList<android.net.Uri> uris = new ArrayList<>();
        uris.add(android.net.Uri.fromFile(new File(photos(4).get(3)))); // yellow
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("key-select-uris", uris));
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> editor.backgroundLayer != null
                && editor.backgroundLayer.drawable instanceof android.graphics.drawable.BitmapDrawable);
        Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        editor.backgroundLayer.draw(new android.graphics.Canvas(drawn));
        int pixel = drawn.getPixel(50, 50);
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) < 80);
    }

    /** The toolbar's save runs the layer stack through ProcessingService's final render into a new file. */
    @Test(timeout = 120000)
    public void collageSavesToANewImageWithItsMediaStoreRow() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        PhotoEditorActivity editor = openFromDiscovery(0, 2);
        save(editor);
        try (Cursor cursor = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "width"}, null, null, null)) {
            assertTrue(cursor.moveToLast());
            File saved = new File(cursor.getString(0));
            assertTrue(saved.getName().startsWith("COLLAGE_"));
            assertTrue(saved.length() > 0);
            assertTrue(cursor.getInt(1) > 0);
        }
    }

    /** From the program's start: the collage canvas and its saved picture show each picked photo in its cell. */
    @Test(timeout = 120000)
    public void collageFromHomeSavesThePickedPhotosInTheirCells() throws Exception {
        PhotoEditorActivity editor = openFromHome(photo.gallery.editor.R.id.btn_collage, 2);
        Bitmap[] pictures = shownAndSaved(editor);
        for (app.editor.transform.ImageLayer cell : editor.collageLayer.layers) {
            assertShows(pictures, editor.collageLayer.bounds, cell.drawBounds.centerX(), cell.drawBounds.centerY(), cell.uri, editor);
        }
    }

    /**
     * From the program's start on a phone-sized screen: the canvas keeps its size under the Layout
     * panel, and after a border and the Background tool's colour the saved picture shows each
     * photo in its cell on that colour.
     */
    @Test(timeout = 120000)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void collageFromHomeSavesThePhotosOnThePickedBackgroundColour() throws Exception {
        PhotoEditorActivity editor = openFromHome(photo.gallery.editor.R.id.btn_collage, 2);
        clickTool(editor, 3);
        editor.borderFragment.onProgressChanged(editor.borderFragment.outerSeekBar, 12, true);
        clickTool(editor, 1);
        assertFalse(editor.collageLayer.bounds.toString(), editor.collageLayer.bounds.isEmpty());
        clickTool(editor, 19);
        click(((com.fenvaro.lib.photos.editor.view.BackgroundFragment) editor.activeFragment).colorRecycler, 3); // #ff8a00
        Bitmap saved = saved(editor);
        for (app.editor.transform.ImageLayer cell : editor.collageLayer.layers) {
            assertShows(new Bitmap[]{saved}, editor.collageLayer.bounds, cell.drawBounds.centerX(), cell.drawBounds.centerY(), cell.uri, editor);
        }
        int border = saved.getPixel(2, saved.getHeight() / 2);
        assertTrue(Integer.toHexString(border), Math.abs(Color.red(border) - 0xff) < 40
                && Math.abs(Color.green(border) - 0x8a) < 40 && Color.blue(border) < 40);
    }

    /**
     * From the program's start on a small screen: the photos stay in their cells under the Background panel (the canvas
     * keeps its height), after its OK and in the saved picture; the Stickers panel then shows.
     */
    @Test(timeout = 120000)
    @Config(qualifiers = "w320dp-h470dp")
    public void collageOnASmallScreenKeepsThePhotosUnderTheBackgroundPanel() throws Exception {
        PhotoEditorActivity editor = openFromHome(photo.gallery.editor.R.id.btn_collage, 2);
        clickTool(editor, 19);
        // The canvas keeps its height above the panel's bounded rows.
        assertTrue(editor.findViewById(photo.gallery.editor.R.id.editor_gesture_frame).getHeight() > 150);
        for (app.editor.transform.ImageLayer cell : editor.collageLayer.layers) {
            assertTrue(cell.drawBounds + " in " + editor.collageLayer.bounds, cell.drawBounds.width() > editor.collageLayer.bounds.width() / 4);
        }
        ScreenHost.tapWord(((com.fenvaro.lib.photos.editor.view.BackgroundFragment) editor.activeFragment).confirmButton);
        Bitmap saved = saved(editor);
        for (app.editor.transform.ImageLayer cell : editor.collageLayer.layers) {
            assertShows(new Bitmap[]{saved}, editor.collageLayer.bounds, cell.drawBounds.centerX(), cell.drawBounds.centerY(), cell.uri, editor);
        }
        // The Stickers panel slides in too: the bottom panel it replaces is as tall as the tool bar.
        clickTool(editor, 5);
        assertEquals(1f, editor.stickerFragmentLayout.getAlpha(), 0f);
    }

    /**
     * From the program's start, on a phone (360x640 dp) and a small screen (320x470 dp): the collage's Background and Draw, free
     * mode's Layout and Background and each mode's Text style panel lie below the canvas, whose part of the screen's picture
     * shows each picked photo, and their controls lie on the screen; the poster or filmstrip cover, slid away under the open
     * panel (Text), leaves its handle there and no blank room above it.
     */
    @Test(timeout = 300000)
    public void multiModePanelsLeaveThePhotosInViewAndTheirControlsOnScreen() throws Exception {
        int[][] tools = {{photo.gallery.editor.R.id.btn_collage, 19, 7, 8}, {photo.gallery.editor.R.id.btn_free_collage, 25, 32, 8},
                {photo.gallery.editor.R.id.btn_poster, 8}, {photo.gallery.editor.R.id.btn_filmstrip, 8}};
        StringBuilder faults = new StringBuilder();
        for (String screen : new String[]{"w360dp-h640dp-xxhdpi", "w320dp-h470dp-mdpi"}) {
            RuntimeEnvironment.setQualifiers(screen);
            for (int[] mode : tools) {
                for (int i = 1; i < mode.length; i++) {
                    PhotoEditorActivity editor = openFromHome(mode[0], 2);
                    tapTool(editor, mode[i]);
                    if (mode[i] == 8) {
                        editor.textInputEdit.setText("Hello");
                        ScreenHost.tapWord(editor.textKeyboardOkView);
                    }
                    settle();
                    View window = editor.getWindow().getDecorView();
                    Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                    window.draw(new android.graphics.Canvas(shot));
                    StringBuilder fault = new StringBuilder();
                    for (int colour : new int[]{Color.RED, Color.GREEN}) {
                        int shown = 0;
                        for (int y = 0; y < shot.getHeight(); y += 2) {
                            for (int x = 0; x < shot.getWidth(); x += 2) {
                                int pixel = shot.getPixel(x, y);
                                shown += Math.abs(Color.red(pixel) - Color.red(colour)) < 40 && Math.abs(Color.green(pixel) - Color.green(colour)) < 40
                                        && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 40 ? 4 : 0;
                            }
                        }
                        fault.append(shown < shot.getWidth() * shot.getHeight() / 200 ? Integer.toHexString(colour) + " " + shown + " px; " : "");
                    }
                    for (int panel : new int[]{photo.gallery.editor.R.id.editor_categoryFloatFragment, photo.gallery.editor.R.id.editor_category_content,
                            photo.gallery.editor.R.id.editor_free_fragment_layout}) {
                        fault.append(app.editor.EditorTestBase.offScreen(editor.findViewById(panel)));
                    }
                    View handle = editor.posterCoverFragment != null ? editor.posterCoverFragment.dragHandle
                            : editor.editorPanel != null && editor.editorPanel.isAdded() ? editor.editorPanel.dragButton : null;
                    if (handle != null) {
                        int[] at = new int[2], frame = new int[2];
                        handle.getLocationInWindow(at);
                        editor.categoryFloatLayout.getLocationInWindow(frame);
                        fault.append(at[1] > frame[1] + 1 ? (at[1] - frame[1]) + " px blank above the cover's handle; " : "");
                    }
                    if (fault.length() > 0) {
                        faults.append(screen).append(' ').append(editor.getResources().getResourceEntryName(mode[0])).append(" tool ")
                                .append(mode[i]).append(": ").append(fault).append('\n');
                    }
                    editor.finish();
                }
            }
        }
        assertEquals("", faults.toString());
    }

    /** From the program's start: the poster's cover leaves its photo cells open, so the canvas and the saved picture show the picked photos. */
    @Test(timeout = 120000)
    public void posterFromHomeSavesThePickedPhotosInTheirCells() throws Exception {
        PhotoEditorActivity editor = openFromHome(photo.gallery.editor.R.id.btn_poster, 2);
        Bitmap[] pictures = shownAndSaved(editor);
        for (Object element : editor.posterLayer.elements) {
            app.editor.transform.ClipImageTool photo = (app.editor.transform.ClipImageTool) element;
            assertShows(pictures, editor.posterLayer.bounds, photo.viewBounds.centerX(), photo.viewBounds.centerY(), photo.imageUri, editor);
        }
    }

    /** From the program's start: a strip of three photos is laid out, and its cover leaves them showing on the canvas and in the saved picture. */
    @Test(timeout = 120000)
    public void splicingOfThreeFromHomeSavesThePickedPhotosInTheirCells() throws Exception {
        PhotoEditorActivity editor = openFromHome(photo.gallery.editor.R.id.btn_filmstrip, 3);
        ScreenHost.waitFor(() -> !editor.splicingLayer.canScale);
        Bitmap[] pictures = shownAndSaved(editor);
        for (ImageLayer2 photo : editor.splicingLayer.elements) {
            assertShows(pictures, editor.splicingLayer.bounds, photo.clipBounds.centerX(), photo.clipBounds.centerY(), photo.imageUri, editor);
        }
    }

    /** From the program's start: the strip takes its photos' heights, so the saved picture shows each photo whole. */
    @Test(timeout = 120000)
    public void splicingFromHomeKeepsEachPhotoWhole() throws Exception {
        PhotoEditorActivity editor = openFromHome(photo.gallery.editor.R.id.btn_filmstrip, new int[][]{{640, 480}, {512, 512}, {480, 640}});
        ScreenHost.waitFor(() -> !editor.splicingLayer.canScale);
        settle();
        android.graphics.RectF strip = editor.splicingLayer.bounds;
        Bitmap[] pictures = {saved(editor)};
        for (ImageLayer2 photo : editor.splicingLayer.elements) {
            android.graphics.RectF cell = photo.clipBounds;
            assertTrue(cell + " off " + strip, cell.bottom <= strip.bottom + 1);
            assertShows(pictures, strip, cell.centerX(), cell.bottom - cell.height() / 10, photo.imageUri, editor);
        }
    }

    /** From the program's start with one photo picked (the picker's minimum): the poster shows it in its cell and saves it. */
    @Test(timeout = 120000)
    public void posterOfOneFromHomeSavesThePickedPhoto() throws Exception {
        PhotoEditorActivity editor = openFromHome(photo.gallery.editor.R.id.btn_poster, 1);
        assertEquals(1, editor.posterLayer.elements.size());
        Bitmap[] pictures = shownAndSaved(editor);
        app.editor.transform.ClipImageTool photo = (app.editor.transform.ClipImageTool) editor.posterLayer.elements.get(0);
        assertShows(pictures, editor.posterLayer.bounds, photo.viewBounds.centerX(), photo.viewBounds.centerY(), photo.imageUri, editor);
    }

    /** From the program's start: a tap on the collage's title word (Mode) opens the mode menu, marking Collage; its Poster row starts the poster editor. */
    @Test(timeout = 120000)
    public void collageTitleSwitchesToPoster() throws Exception {
        PhotoEditorActivity editor = openFromHome(photo.gallery.editor.R.id.btn_collage, 2);
        com.fenvaro.photos.gallery.ui.ScreenHost.tapWord(editor.findViewById(photo.gallery.editor.R.id.editor_toolbar_title));
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, menu.findViewById(photo.gallery.editor.R.id.editor_type_switch_collage).getVisibility());
        menu.findViewById(photo.gallery.editor.R.id.ll_type_switch_poster).performClick();
        assertEquals("poster", shadowOf(editor).getNextStartedActivity().getStringExtra("key_editor_type"));
    }

    /** From the program's start with one photo picked: the strip is laid out with it, shows it and saves it. */
    @Test(timeout = 120000)
    public void splicingOfOneFromHomeSavesThePickedPhoto() throws Exception {
        PhotoEditorActivity editor = openFromHome(photo.gallery.editor.R.id.btn_filmstrip, 1);
        ScreenHost.waitFor(() -> editor.splicingLayer != null && !editor.splicingLayer.canScale);
        Bitmap[] pictures = shownAndSaved(editor);
        ImageLayer2 photo = editor.splicingLayer.elements.get(0);
        assertShows(pictures, editor.splicingLayer.bounds, photo.clipBounds.centerX(), photo.clipBounds.centerY(), photo.imageUri, editor);
    }

    /** From the program's start: each free photo lands on the canvas and shows there and in the saved picture. */
    @Test(timeout = 120000)
    public void freeFromHomePlacesEachPickedPhotoOnTheCanvas() throws Exception {
        PhotoEditorActivity editor = openFromHome(photo.gallery.editor.R.id.btn_free_collage, 2);
        Bitmap[] pictures = shownAndSaved(editor);
        for (Object sticker : editor.freeLayer.stickers) {
            MirrorImageLayer photo = (MirrorImageLayer) sticker;
            assertTrue(photo.displayRect + " off " + photo.frameRect,
                    photo.frameRect.contains(photo.displayRect.centerX(), photo.displayRect.centerY()));
            assertShows(pictures, photo.frameRect, photo.displayRect.centerX(), photo.displayRect.centerY(), photo.imageUri, editor);
        }
    }

    /**
     * From the program's start: each free photo (600x400 and 800x600 on the small default screen)
     * is fitted to the canvas and lies wholly on it, and the screen's picture of the canvas, the canvas
     * and the saved picture show all of it (its colour covers its whole area, scaled to the picture).
     */
    @Test(timeout = 120000)
    public void freeFromHomeFitsEachPickedPhotoWhollyOnTheCanvas() throws Exception {
        PhotoEditorActivity editor = openFromHome(photo.gallery.editor.R.id.btn_free_collage, new int[][]{{600, 400}, {800, 600}});
        View window = editor.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(screen));
        int[] at = new int[2];
        editor.editorView.getLocationInWindow(at);
        Bitmap[] shownAndSaved = shownAndSaved(editor);
        Bitmap[] pictures = {Bitmap.createBitmap(screen, at[0], at[1], editor.editorView.getWidth(), editor.editorView.getHeight()),
                shownAndSaved[0], shownAndSaved[1]};
        for (Object sticker : editor.freeLayer.stickers) {
            MirrorImageLayer photo = (MirrorImageLayer) sticker;
            android.graphics.RectF canvas = photo.frameRect, on = new android.graphics.RectF(photo.displayRect);
            on.inset(0.5f, 0.5f);
            assertTrue(photo.displayRect + " off " + canvas, canvas.contains(on));
            float area = photo.bounds.width() * photo.bounds.height(); // turned, not scaled, by its transform
            for (Bitmap picture : pictures) {
                float shown = share(picture, photo.imageUri, editor) * canvas.width() * canvas.height() / area;
                // Edges blend with the background and the selection frame.
                assertTrue(shown + " of " + photo.imageUri + " shown in " + picture.getWidth() + "x" + picture.getHeight(),
                        shown > 0.85 && shown < 1.1);
            }
        }
    }

    /** Free from the program's start with a photo picked (its operate panel open, the canvas grown): the saved picture shows
     *  each photo at the size the canvas shows it. */
    @Test(timeout = 120000)
    public void freeSaveWithAPhotoPickedMatchesTheScreen() throws Exception {
        PhotoEditorActivity editor = openFromHome(photo.gallery.editor.R.id.btn_free_collage, 2);
        MirrorImageLayer first = (MirrorImageLayer) editor.freeLayer.stickers.get(0);
        float canvas = first.frameRect.width();
        touch(editor.editorView, first.displayRect.centerX(), first.displayRect.centerY(), 0, 0);
        assertNotNull(editor.freeOperateFragment);
        assertTrue(first.frameRect.width() > canvas);
        Bitmap[] pictures = shownAndSaved(editor);
        for (Object sticker : editor.freeLayer.stickers) {
            android.net.Uri uri = ((MirrorImageLayer) sticker).imageUri;
            float ratio = share(pictures[1], uri, editor) / share(pictures[0], uri, editor);
            assertTrue(ratio + " for " + uri, ratio > 0.9f && ratio < 1.2f);
        }
    }

    /** The share of the picture's pixels in the colour of the photo at {@code uri}. */
    static float share(Bitmap picture, android.net.Uri uri, PhotoEditorActivity editor) throws Exception {
        int colour;
        try (java.io.InputStream in = editor.getContentResolver().openInputStream(uri)) {
            Bitmap picked = android.graphics.BitmapFactory.decodeStream(in);
            colour = picked.getPixel(picked.getWidth() / 2, picked.getHeight() / 2);
        }
        int count = 0;
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        for (int pixel : pixels) {
            if (Math.abs(Color.red(pixel) - Color.red(colour)) < 40 && Math.abs(Color.green(pixel) - Color.green(colour)) < 40
                    && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 40) count++;
        }
        return (float) count / pixels.length;
    }

    /** Free, poster and splicing each save through the same render pipeline to one more image row. */
    @Test(timeout = 240000)
    public void freePosterAndSplicingSaveNewImagesWithTheirMediaStoreRows() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        int rows = 0;
        for (int mode : new int[]{1, 2, 3}) {
            PhotoEditorActivity editor = openFromDiscovery(mode, 2);
            save(editor);
            int want = rows + 1;
            com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> {
                try (Cursor c = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
                    return c.getCount() >= want;
                }
            });
            try (Cursor cursor = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_data", "width"}, null, null, null)) {
                assertEquals("mode " + mode, ++rows, cursor.getCount());
                assertTrue(cursor.moveToLast());
                assertTrue(new File(cursor.getString(0)).length() > 0);
                assertTrue(cursor.getInt(1) > 0);
            }
        }
    }

    @Test(timeout = 120000)
    public void freeOpensWithItsPhotosOnTheBackground() throws Exception {
        PhotoEditorActivity editor = openFromDiscovery(1, 2);
        assertEquals(EditMode.Free, editor.editorMode);
        assertEquals(2, editor.freeLayer.items.size());
        assertNotNull(editor.freeBackgroundLayer);
        // the layout ObjectHelper loaded from editor_free/layout2.json, its thumbnail where Layout2 looks
        app.layout.model.Layout2 layout = (app.layout.model.Layout2) editor.freeResult.values[0];
        assertEquals(3002, layout.id);
        assertEquals(2, layout.lines.size());
        assertEquals("file:///android_asset/editor_free/layouts_2/free_1.png", layout.getAssetPath());
    }

    /** A finger's touch on the editor: down, moves by (dx, dy) in steps, up. */
    public static void touch(View view, float x, float y, float dx, float dy) throws Exception {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5 && (dx != 0 || dy != 0); i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the panel's slide-in
        settle();
    }

    /** Free: a tapped photo opens its operate panel (flip), a drag moves it; the background picker loads a background
     *  that a real tap on OK keeps. */
    @Test(timeout = 120000)
    public void freePhotosMoveAndFlipAndTheBackgroundPickerApplies() throws Exception {
        PhotoEditorActivity editor = openFromDiscovery(1, 2);
        MirrorImageLayer photo = (MirrorImageLayer) editor.freeLayer.stickers.get(0);
        touch(editor.editorView, photo.displayRect.centerX(), photo.displayRect.centerY(), 0, 0);
        assertNotNull(editor.freeOperateFragment);
        photo = editor.selectedFreeItem;
        editor.freeOperateFragment.onOperateSelected(1);
        assertEquals(Mirror.HORIZONTAL, photo.mirrorMode);
        float left = photo.displayRect.left;
        touch(editor.editorView, photo.displayRect.centerX(), photo.displayRect.centerY(), 30, 20);
        assertNotEquals(left, photo.displayRect.left, 0.5f);

        clickTool(editor, 32);
        FreeBackgroundFragment panel = (FreeBackgroundFragment) editor.backgroundFragment;
        click(panel.backgroundRecycler, 1);
        assertEquals(panel.imageList.get(1).mimeType, editor.freeBackgroundLayer.uri);
        assertNotNull(editor.freeBackgroundLayer.drawable);
        // A real tap on OK (its word picture gives it a size) closes the panel and keeps the pick.
        int[] ok = new int[2];
        panel.okButton.getLocationInWindow(ok);
        touch(editor.getWindow().getDecorView(), ok[0] + panel.okButton.getWidth() / 2f, ok[1] + panel.okButton.getHeight() / 2f, 0, 0);
        ScreenHost.waitFor(() -> !panel.isAdded());
        assertEquals(panel.imageList.get(1).mimeType, editor.freeBackgroundLayer.uri);
    }

    /** Free from the program's start: the Background panel's Cancel brings back the background it opened on (the bundled one,
     *  then the last OK's), and Save then writes the picture. */
    @Test(timeout = 120000)
    public void freeBackgroundPanelCancelKeepsTheEarlierBackground() throws Exception {
        PhotoEditorActivity editor = openFromHome(photo.gallery.editor.R.id.btn_free_collage, 2);
        String bundled = editor.freeBackgroundLayer.uri;
        pickFreeBackground(editor, 1).cancelButton.performClick();
        settle();
        assertEquals(bundled, editor.freeBackgroundLayer.uri);
        pickFreeBackground(editor, 1).okButton.performClick();
        settle();
        String kept = editor.freeBackgroundLayer.uri;
        assertNotEquals(bundled, kept);
        pickFreeBackground(editor, 0).cancelButton.performClick(); // the colour entry
        settle();
        assertEquals(kept, editor.freeBackgroundLayer.uri);
        assertFalse(editor.freeBackgroundLayer.showColor);
        assertNotNull(saved(editor));
    }

    static FreeBackgroundFragment pickFreeBackground(PhotoEditorActivity editor, int position) throws Exception {
        clickTool(editor, 32);
        FreeBackgroundFragment panel = (FreeBackgroundFragment) editor.backgroundFragment;
        click(panel.backgroundRecycler, position);
        return panel;
    }

    @Test(timeout = 120000)
    public void posterOpensWithItsTemplate() throws Exception {
        PhotoEditorActivity editor = openFromDiscovery(2, 2);
        assertEquals(EditMode.Poster, editor.editorMode);
        assertEquals(2, editor.posterLayer.elements.size());
        // The cover picker lists the bundled poster config's group for two photos; a pick applies its cover.
        PosterCoverFragment covers = editor.posterCoverFragment;
        assertEquals(2, covers.downloadedItems.size());
        assertEquals(2, covers.posterItems.size());
        click(covers.posterRecycler, 1);
        assertEquals(((CutoutItem) covers.posterItems.get(1)).content.mimeType, editor.posterBackgroundLayer.path);
    }

    @Test(timeout = 120000)
    public void splicingOpensAsAStrip() throws Exception {
        PhotoEditorActivity editor = openFromDiscovery(3, 2);
        assertEquals(EditMode.Splicing, editor.editorMode);
        assertEquals(2, editor.splicingLayer.elements.size());
        for (ImageLayer2 photo : editor.splicingLayer.elements) {
            assertTrue(photo.hasBorder); // the strip layout's borders
        }
        ScreenHost.waitFor(() -> !editor.splicingLayer.canScale); // covers apply once the strip is laid out
        // The cover strip lists the group's covers; a pick puts that cover over the strip.
        click(editor.editorPanel.coverRecycler, 1);
        assertEquals(((LayoutEntry) editor.editorPanel.covers.get(1)).settings.path, editor.splicingTextLayer.path);
    }

    /** Splicing: a tap on a photo of the strip picks it and opens its operate panel, whose flip flips it. */
    @Test(timeout = 120000)
    public void splicingPhotoTapOpensItsOperatePanelWhichFlipsIt() throws Exception {
        PhotoEditorActivity editor = openFromDiscovery(3, 2);
        ImageLayer2 photo = editor.splicingLayer.elements.get(1);
        ScreenHost.waitFor(() -> !editor.splicingLayer.canScale); // the strip is laid out once its photos load
        float[] at = pointOn(editor.editorView, photo::containsPoint);
        touch(editor.editorView, at[0], at[1], 0, 0);
        assertEquals(photo, editor.splicingLayer.selected);
        click(editor.splicingOperateFragment.operateListView, 2);
        assertEquals(Mirror.HORIZONTAL, photo.transformMode);
    }

    /** The splicing cover picked from the strip renders into the saved image. */
    @Test(timeout = 240000)
    public void splicingCoverPickRendersIntoTheSavedImage() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Bitmap[] saved = new Bitmap[2];
        for (int pick = 0; pick < 2; pick++) {
            PhotoEditorActivity editor = openFromDiscovery(3, 2);
            ScreenHost.waitFor(() -> !editor.splicingLayer.canScale);
            if (pick == 1) {
                click(editor.editorPanel.coverRecycler, 1);
            }
            save(editor);
            try (Cursor cursor = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_data"}, null, null, null)) {
                assertTrue(cursor.moveToLast());
                saved[pick] = android.graphics.BitmapFactory.decodeFile(cursor.getString(0));
            }
        }
        assertTrue(!saved[0].sameAs(saved[1]));
    }

    /** A finger's tap on the window at the middle of {@code view}, where it lies on screen. */
    static void tap(View view) throws Exception {
        view.getRootView().requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0, 0);
    }

    /** Taps the tool bar's tool of the given kind (3 border, 5 stickers, 7 draw, 9 adjust, 19 background, 32 free background). */
    public static void tapTool(PhotoEditorActivity editor, int kind) throws Exception {
        List<?> items = editor.categoryFragment.categoryItems;
        for (int i = 0; i < items.size(); i++) {
            if (((CoverInsets) items.get(i)).left == kind) {
                editor.categoryFragment.recyclerView.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                tap(editor.categoryFragment.recyclerView.findViewHolderForAdapterPosition(i).itemView);
                return;
            }
        }
        throw new AssertionError("no tool " + kind);
    }

    /**
     * From the program's start: the collage Background panel's Cancel, then its OK (real taps), bring back the title and the
     * tool bar, whose Border then opens its panel.
     */
    @Test(timeout = 120000)
    public void collageBackgroundPanelCancelAndOkBringBackTheTitleAndToolBar() throws Exception {
        PhotoEditorActivity editor = openFromHome(photo.gallery.editor.R.id.btn_collage, 2);
        View title = editor.findViewById(photo.gallery.editor.R.id.editor_toolbar_title);
        for (int button : new int[]{photo.gallery.editor.R.id.editor_bg_cancel, photo.gallery.editor.R.id.editor_bg_confirm}) {
            tapTool(editor, 19);
            com.fenvaro.lib.photos.editor.view.BackgroundFragment panel =
                    (com.fenvaro.lib.photos.editor.view.BackgroundFragment) editor.activeFragment;
            assertEquals(0, editor.toolbar.getHeight());
            ScreenHost.tapWord(panel.requireView().findViewById(button));
            settle();
            assertFalse(panel.isAdded());
            int[] at = new int[2];
            title.getLocationInWindow(at);
            assertTrue("title at " + at[1] + ", " + title.getHeight() + " high", at[1] >= 0 && title.getHeight() > 0);
            assertEquals(0f, editor.categoryContainer.getTranslationY(), 0.5f);
        }
        tapTool(editor, 3);
        assertNotNull(editor.borderFragment);
    }

    /**
     * From the program's start, with the Poster (Filmstrip) item picked: Adjust, Draw (poster) and Stickers open their panels,
     * which stay; Adjust's slider and OK add a step to the poster (strip). Each tool row and OK takes a finger's tap with the
     * cover panel shown, on the small default screen.
     */
    @Test(timeout = 240000)
    public void posterAndSplicingToolsOpenTheirPanels() throws Exception {
        for (int button : new int[]{photo.gallery.editor.R.id.btn_poster, photo.gallery.editor.R.id.btn_filmstrip}) {
            PhotoEditorActivity editor = openFromHome(button, 2);
            ScreenHost.waitFor(() -> editor.splicingLayer == null || !editor.splicingLayer.canScale);
            int mode = ((CoverInsets) editor.categoryFragment.categoryItems.get(0)).left;
            tapTool(editor, 9);
            androidx.fragment.app.Fragment tune = editor.activeFragment;
            assertTrue(tune + " after Adjust", tune instanceof com.fenvaro.lib.photos.editor.view.TuneFragment && tune.isAdded());
            android.widget.SeekBar slider = tune.requireView().findViewById(photo.gallery.editor.R.id.editor_tuneSeekBar);
            int[] at = new int[2];
            slider.getLocationInWindow(at);
            touch(editor.getWindow().getDecorView(), at[0] + slider.getWidth() / 2f, at[1] + slider.getHeight() / 2f, slider.getWidth() / 4f, 0);
            int steps = editor.editHistory.snapshotSize();
            ScreenHost.tapWord(tune.requireView().findViewById(photo.gallery.editor.R.id.editor_tuneMenuOk));
            settle();
            assertEquals(steps + 1, editor.editHistory.snapshotSize());
            if (editor.posterLayer != null) {
                tapTool(editor, mode);
                tapTool(editor, 7);
                assertTrue(editor.activeFragment + " after Draw", editor.activeFragment instanceof com.fenvaro.lib.photos.editor.view.BrushFragment
                        && editor.activeFragment.isAdded());
                ScreenHost.tapWord(editor.findViewById(photo.gallery.editor.R.id.editor_brush_confirm));
                settle();
            }
            tapTool(editor, mode);
            tapTool(editor, 5);
            assertTrue(editor.activeFragment + " after Stickers",
                    editor.activeFragment instanceof app.mivarex.StickerFragment && editor.activeFragment.isAdded());
        }
    }

    /**
     * From the program's start: with the Draw panel open, a finger's stroke across a collage cell (a poster photo) draws there
     * instead of picking the photo; after OK the canvas and the saved picture show the stroke over the photo, under the
     * finger, in the colour tapped first on the panel's colour row.
     */
    @Test(timeout = 240000)
    public void collageAndPosterStrokesDrawOnThePicture() throws Exception {
        for (int button : new int[]{photo.gallery.editor.R.id.btn_collage, photo.gallery.editor.R.id.btn_poster}) {
            PhotoEditorActivity editor = openFromHome(button, 2);
            tapTool(editor, 7);
            com.fenvaro.lib.photos.editor.view.BrushFragment panel = (com.fenvaro.lib.photos.editor.view.BrushFragment) editor.activeFragment;
            tap(panel.colorListView.findViewHolderForAdapterPosition(3).itemView);
            float[] at = editor.collageLayer != null ? pointOn(editor.editorView, editor.collageLayer.layers.get(0)::hitTest)
                    : pointOn(editor.editorView, ((app.editor.transform.ClipImageTool) editor.posterLayer.elements.get(0)).shape::contains);
            int[] origin = new int[2];
            editor.editorView.getLocationInWindow(origin);
            int brush = panel.brushColor;
            touch(editor.getWindow().getDecorView(), origin[0] + at[0] - 30, origin[1] + at[1], 60, 0);
            // The canvas grows when the panel closes: the stroke keeps its place on the picture.
            float x = at[0] / editor.editorView.getWidth(), y = at[1] / editor.editorView.getHeight();
            ScreenHost.tapWord(editor.findViewById(photo.gallery.editor.R.id.editor_brush_confirm));
            settle();
            for (Bitmap picture : shownAndSaved(editor)) {
                int pixel = picture.getPixel(Math.round(x * picture.getWidth()), Math.round(y * picture.getHeight()));
                assertTrue(editor.editorMode + " " + picture.getWidth() + " shows " + Integer.toHexString(pixel), Math.abs(Color.red(pixel)
                        - Color.red(brush)) + Math.abs(Color.green(pixel) - Color.green(brush)) + Math.abs(Color.blue(pixel) - Color.blue(brush)) < 30);
            }
        }
    }

    /**
     * From the program's start: free mode's Background panel opens without its colour row, which its Color entry shows; a
     * colour tapped there (then one picked on the Custom colour's picker) and OK are kept, and when the panel opens again
     * another colour then Cancel come back to it, on the canvas and in the saved picture.
     */
    @Test(timeout = 120000)
    public void freeBackgroundCancelComesBackToTheColourKeptByOk() throws Exception {
        PhotoEditorActivity editor = openFromHome(photo.gallery.editor.R.id.btn_free_collage, 2);
        int kept = 0;
        for (boolean custom : new boolean[]{false, true}) {
            tapTool(editor, 32);
            FreeBackgroundFragment panel = (FreeBackgroundFragment) editor.backgroundFragment;
            if (!custom) {
                ScreenHost.waitFor(() -> panel.freeAdapter.getItemCount() > 1);
                assertFalse(panel.colorRecycler.isShown());
                tap(panel.backgroundRecycler.findViewHolderForAdapterPosition(0).itemView);
                assertTrue(panel.colorRecycler.isShown());
                tap(panel.colorRecycler.findViewHolderForAdapterPosition(3).itemView);
            } else {
                ScreenHost.waitFor(() -> panel.colorRecycler.isShown());
                pickCustomColour(panel.customColorButton, 0.3f);
                assertNotEquals(kept, editor.freeBackgroundLayer.color);
            }
            kept = editor.freeBackgroundLayer.color;
            ScreenHost.tapWord(panel.okButton);
            settle();
            tapTool(editor, 32);
            FreeBackgroundFragment again = (FreeBackgroundFragment) editor.backgroundFragment;
            ScreenHost.waitFor(() -> again.colorRecycler.isShown());
            tap(again.colorRecycler.findViewHolderForAdapterPosition(5).itemView);
            assertNotEquals(kept, editor.freeBackgroundLayer.color);
            ScreenHost.tapWord(again.cancelButton);
            settle();
            assertTrue(editor.freeBackgroundLayer.showColor);
            assertEquals(Integer.toHexString(kept), Integer.toHexString(editor.freeBackgroundLayer.color));
        }
        Bitmap saved = saved(editor);
        assertEquals(Integer.toHexString(kept), Integer.toHexString(saved.getPixel(2, 2)));
    }

    /**
     * A panel's Custom colour, tapped: on its popup a hue {@code at} across the wheel, a shade of it {@code at} across the
     * square (real touches), then OK. The colour the popup showed picked.
     */
    static int pickCustomColour(View custom, float at) throws Exception {
        tap(custom);
        com.fenvaro.lib.photos.editor.view.ColorPickerPopup picker = (com.fenvaro.lib.photos.editor.view.ColorPickerPopup)
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View shown = picker.contentView.getRootView(); // drawn as on screen: the hue bar finds its place as it is drawn
        shown.draw(new android.graphics.Canvas(Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888)));
        for (View bar : new View[]{picker.colorWheel, picker.colorPicker}) {
            int[] place = new int[2];
            bar.getLocationInWindow(place);
            touch(bar.getRootView(), place[0] + bar.getWidth() * at, place[1] + bar.getHeight() * at, 0, 0);
        }
        int picked = Color.HSVToColor(new float[]{picker.colorPicker.hue, picker.colorPicker.saturation, picker.colorPicker.value});
        ScreenHost.tapWord(picker.okButton);
        return picked;
    }

    /**
     * From the program's start: the collage's Background, Draw and Text panels each take the colour picked on their
     * Custom colour's popup: the background (shown by an outer border), a stroke and the typed text are drawn in it, on
     * the canvas and in the saved picture.
     */
    @Test(timeout = 240000)
    public void collageCustomColoursColourTheBackgroundTheStrokeAndTheText() throws Exception {
        PhotoEditorActivity editor = openFromHome(photo.gallery.editor.R.id.btn_collage, 2);
        tapTool(editor, 19);
        com.fenvaro.lib.photos.editor.view.BackgroundFragment background = (com.fenvaro.lib.photos.editor.view.BackgroundFragment) editor.activeFragment;
        tap(background.colorButton);
        int[] picked = {pickCustomColour(background.customColorButton, 0.3f), 0, 0};
        ScreenHost.tapWord(background.confirmButton);
        settle();
        tapTool(editor, 3);
        android.widget.SeekBar outer = editor.borderFragment.outerSeekBar;
        int[] at = new int[2];
        outer.getLocationInWindow(at);
        touch(editor.getWindow().getDecorView(), at[0] + outer.getPaddingLeft(), at[1] + outer.getHeight() / 2f, outer.getWidth() / 3f, 0);
        tapTool(editor, 7);
        picked[1] = pickCustomColour(((com.fenvaro.lib.photos.editor.view.BrushFragment) editor.activeFragment).customColorBtn, 0.6f);
        editor.editorView.getLocationInWindow(at);
        touch(editor.getWindow().getDecorView(), at[0] + editor.editorView.getWidth() / 3f, at[1] + editor.editorView.getHeight() / 3f, 60, 0);
        ScreenHost.tapWord(editor.findViewById(photo.gallery.editor.R.id.editor_brush_confirm));
        settle();
        tapTool(editor, 8);
        editor.textInputEdit.setText("Hello beach");
        ScreenHost.tapWord(editor.textKeyboardOkView);
        settle();
        tap(editor.textEditorFragment.colorRadio);
        picked[2] = pickCustomColour(editor.textEditorFragment.customColor, 0.8f);
        ScreenHost.tapWord(editor.textEditorFragment.confirmButton);
        settle();
        StringBuilder faults = new StringBuilder();
        for (Bitmap picture : shownAndSaved(editor)) {
            int[] pixels = new int[3]; // of the background's, the stroke's and the text's colour
            for (int i = 0; i < picture.getWidth() * picture.getHeight(); i += 3) {
                int p = picture.getPixel(i % picture.getWidth(), i / picture.getWidth());
                for (int k = 0; k < 3; k++) {
                    pixels[k] += Math.abs(Color.red(p) - Color.red(picked[k])) + Math.abs(Color.green(p) - Color.green(picked[k]))
                            + Math.abs(Color.blue(p) - Color.blue(picked[k])) < 30 ? 1 : 0;
                }
            }
            if (pixels[0] < 100 || pixels[1] < 20 || pixels[2] < 20) {
                faults.append(picture.getWidth()).append(": ").append(java.util.Arrays.toString(pixels)).append(';');
            }
        }
        assertEquals("", faults.toString());
    }

    /**
     * From the program's start with 5 photos: the Border panel's Inner, dragged to the middle of its bar, opens a gap between the cells, rows and columns,
     * on the canvas and in the saved picture.
     */
    @Test(timeout = 120000)
    public void collageInnerBorderOpensAGapBetweenTheCells() throws Exception {
        // 5 photos: layout 501 has a line between its columns and lines between its rows
        PhotoEditorActivity editor = openFromHome(photo.gallery.editor.R.id.btn_collage, 5);
        tapTool(editor, 3);
        android.widget.SeekBar inner = editor.borderFragment.innerSeekBar;
        drag(inner, 0.5f);
        assertTrue(inner.getProgress() + " set", inner.getProgress() > 10);
        Bitmap[] pictures = shownAndSaved(editor);
        android.graphics.RectF canvas = editor.collageLayer.bounds;
        android.graphics.RectF top = editor.collageLayer.layers.get(0).drawBounds, bottom = editor.collageLayer.layers.get(1).drawBounds;
        assertTrue(top + " above " + bottom, bottom.top - top.bottom > inner.getProgress());
        for (app.editor.transform.ImageLayer cell : editor.collageLayer.layers) {
            for (app.editor.transform.ImageLayer other : editor.collageLayer.layers) {
                android.graphics.RectF a = cell.drawBounds, b = other.drawBounds;
                assertTrue(a + " apart from " + b, a == b || a.right < b.left || b.right < a.left || a.bottom < b.top || b.bottom < a.top);
            }
        }
        for (Bitmap picture : pictures) {
            int gap = picture.getPixel(picture.getWidth() / 2,
                    Math.round(((top.bottom + bottom.top) / 2 - canvas.top) * picture.getHeight() / canvas.height()));
            assertTrue(Integer.toHexString(gap) + " between the cells", Color.red(gap) > 200 && Color.green(gap) > 200);
        }
        for (app.editor.transform.ImageLayer cell : editor.collageLayer.layers) {
            assertShows(pictures, canvas, cell.drawBounds.centerX(), cell.drawBounds.centerY(), cell.uri, editor);
        }
    }

    /**
     * From the program's start with 5 photos (layout 501: the line between its columns meets the rows' lines in
     * T-junctions), with no border and with Inner set: a finger on the picked cell's right-edge handle (with Inner on its
     * part over the gap, outside every cell), dragged across the edge, moves that line for every cell on it, so every
     * two cells stay as far apart as they were: none overlapping, no gap opening or closing. Before and after the drag the
     * handle is drawn where it takes touches, and a finger on it as drawn drags its edge again.
     */
    @Test(timeout = 120000)
    public void collageEdgeDragMovesEveryCellOnItsLine() throws Exception {
        for (float inner : new float[]{0, 0.5f}) {
            PhotoEditorActivity editor = openFromHome(photo.gallery.editor.R.id.btn_collage, 5);
            assertEquals(501, editor.collageLayer.elementStore.id);
            if (inner > 0) {
                tapTool(editor, 3);
                drag(editor.borderFragment.innerSeekBar, inner);
            }
            List<app.editor.transform.ImageLayer> cells = editor.collageLayer.layers;
            float[] at = pointOn(editor.editorView, cells.get(0)::hitTest);
            touch(editor.editorView, at[0], at[1], 0, 0);
            float right = cells.get(0).drawBounds.right;
            android.graphics.Rect handle = ((android.graphics.drawable.Drawable) ((app.shape.TouchPair) cells.get(0).icons.get(0)).second).getBounds();
            float x = inner > 0 ? handle.right - 2 : handle.centerX();
            for (app.editor.transform.ImageLayer cell : cells) {
                assertTrue(inner + ": the finger on " + cell.drawBounds, inner == 0 || !cell.hitTest(x, handle.centerY()));
            }
            float[] apart = apart(cells);
            assertEquals(inner + ": the handle drawn where it takes touches", handle, handleDrawn(editor.editorView));
            touch(editor.editorView, x, handle.centerY(), 30, 0);
            assertTrue(inner + ": " + right + " to " + cells.get(0).drawBounds.right, cells.get(0).drawBounds.right - right > 10);
            org.junit.Assert.assertArrayEquals(inner + ": every two cells as far apart", apart, apart(cells), 1);
            android.graphics.Rect drawn = handleDrawn(editor.editorView);
            assertEquals(inner + ": the handle drawn where it takes touches", handle, drawn);
            right = cells.get(0).drawBounds.right;
            touch(editor.editorView, drawn.centerX(), drawn.centerY(), 30, 0);
            assertTrue(inner + ": again " + right + " to " + cells.get(0).drawBounds.right, cells.get(0).drawBounds.right - right > 10);
            editor.finish();
        }
    }

    /** Where the screen shows the (horizontal) edge handles of the canvas {@code view}: the box of their colour's pixels. */
    static android.graphics.Rect handleDrawn(View view) {
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(shown));
        android.graphics.Rect drawn = new android.graphics.Rect();
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                if (shown.getPixel(x, y) == 0xFF244831) {
                    drawn.union(x, y, x + 1, y + 1);
                }
            }
        }
        return drawn;
    }

    /**
     * From the program's start with 5 photos and Inner set: with a cell picked (its panel open, Save hidden), a finger's tap
     * in the gap between two cells, or on the picked cell's handle where it lies over the gap (no drag), drops the pick,
     * closes the cell's panel and brings back the title bar's Save, as a second tap on the picked cell does.
     */
    @Test(timeout = 120000)
    public void collageTapOffTheCellsClosesThePickedCellsPanel() throws Exception {
        PhotoEditorActivity editor = openFromHome(photo.gallery.editor.R.id.btn_collage, 5);
        tapTool(editor, 3);
        drag(editor.borderFragment.innerSeekBar, 0.5f);
        List<app.editor.transform.ImageLayer> cells = editor.collageLayer.layers;
        View save = editor.findViewById(photo.gallery.editor.R.id.editor_toolbarMenuSave);
        for (String where : new String[]{"gap", "handle"}) {
            float[] at = pointOn(editor.editorView, cells.get(0)::hitTest);
            touchOn(editor.editorView, at[0], at[1]);
            androidx.fragment.app.Fragment panel = editor.collageOperateFragment;
            assertTrue(where + ": no cell panel, or Save on screen", panel != null && panel.isAdded() && !save.getGlobalVisibleRect(new android.graphics.Rect()));
            android.graphics.Rect handle = ((android.graphics.drawable.Drawable) ((app.shape.TouchPair) cells.get(0).icons.get(0)).second).getBounds();
            android.graphics.RectF top = cells.get(0).drawBounds, bottom = cells.get(1).drawBounds;
            float x = where.equals("gap") ? top.centerX() : handle.right - 2;
            float y = where.equals("gap") ? (top.bottom + bottom.top) / 2 : handle.centerY();
            for (app.editor.transform.ImageLayer cell : cells) {
                assertFalse(where + " on " + cell.drawBounds, cell.hitTest(x, y));
            }
            touchOn(editor.editorView, x, y);
            assertEquals(where, null, editor.collageLayer.currentLayer);
            assertFalse(where + ": the cell's panel stays open", panel.isAdded());
            assertTrue(where + ": Save hidden", save.getGlobalVisibleRect(new android.graphics.Rect()));
        }
    }

    /** A finger's tap on the window where point (x, y) of {@code view} lies on screen. */
    public static void touchOn(View view, float x, float y) throws Exception {
        android.graphics.Matrix toWindow = new android.graphics.Matrix();
        view.transformMatrixToGlobal(toWindow);
        float[] at = {x, y};
        toWindow.mapPoints(at);
        touch(view.getRootView(), at[0], at[1], 0, 0);
    }

    /** How far apart each two of {@code cells} lie, less than 0 where they overlap. */
    static float[] apart(List<app.editor.transform.ImageLayer> cells) {
        float[] apart = new float[cells.size() * cells.size()];
        for (int i = 0; i < apart.length; i++) {
            android.graphics.RectF a = cells.get(i / cells.size()).drawBounds, b = cells.get(i % cells.size()).drawBounds;
            apart[i] = a == b ? 0 : Math.max(Math.max(b.left - a.right, a.left - b.right), Math.max(b.top - a.bottom, a.top - b.bottom));
        }
        return apart;
    }

    /** A finger's drag on the window along {@code bar}, from its start over {@code share} of its track. */
    static void drag(android.widget.SeekBar bar, float share) throws Exception {
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        touch(bar.getRootView(), at[0] + bar.getPaddingLeft(), at[1] + bar.getHeight() / 2f,
                (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * share, 0);
    }

    /**
     * From the program's start on a phone, with 2 and 3 photos: the Border panel's Outer, Inner (to its end, which its label
     * reads as 100) and Corner, set by real drags, take the same share of the saved picture as of the canvas.
     */
    @Test(timeout = 120000)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void collageSavedPictureKeepsTheCanvasBorders() throws Exception {
        for (int count = 2; count <= 3; count++) {
            PhotoEditorActivity editor = openFromHome(photo.gallery.editor.R.id.btn_collage, count);
            tapTool(editor, 3);
            BorderFragment border = editor.borderFragment;
            drag(border.outerSeekBar, 0.3f);
            drag(border.innerSeekBar, 1.1f);
            drag(border.filletSeekBar, 1.1f);
            assertEquals("the Inner label at its bar's end", "100", border.innerValue.getText().toString());
            Bitmap[] pictures = shownAndSaved(editor);
            float[] borders = {1, 1};
            for (int i = 0; i < 2; i++) {
                for (app.editor.transform.ImageLayer cell : editor.collageLayer.layers) {
                    borders[i] -= share(pictures[i], cell.uri, editor);
                }
            }
            assertEquals(count + " photos: the borders' share of the picture", borders[0], borders[1], 0.005f);
            editor.finish();
        }
    }

    /**
     * Free from the program's start, in the white style and in the default (the dark theme's): the Background panel's Blur
     * entry reads on the panel, not picked and picked (a tap), with a contrast of 4.5 or more.
     */
    @Test(timeout = 240000)
    public void freeBackgroundBlurReadsInBothStyles() throws Exception {
        StringBuilder faults = new StringBuilder();
        for (String theme : new String[]{"+notnight", "+night"}) {
            RuntimeEnvironment.setQualifiers(theme);
            PhotoEditorActivity editor = openFromHome(photo.gallery.editor.R.id.btn_free_collage, 2);
            tapTool(editor, 32);
            settle();
            View blur = ((FreeBackgroundFragment) editor.backgroundFragment).blurButton;
            faults.append(app.editor.EditorTestBase.unread(editor.editorTheme.name(), blur));
            tap(blur);
            faults.append(app.editor.EditorTestBase.unread(editor.editorTheme.name(), blur));
            editor.finish();
        }
        assertEquals("", faults.toString());
    }

    /**
     * From the program's start, in the white style and in the default (the dark theme's): the tool bar's tapped Border reads
     * on the bar, in a colour of its own: its label's darkest and lightest pixels on the screen differ by a contrast of 4 or
     * more (one colour reads on both the white and the dark bar; none reaches 4.5 on both).
     */
    @Test(timeout = 240000)
    public void pickedToolReadsOnTheToolBarInBothStyles() throws Exception {
        StringBuilder faults = new StringBuilder();
        for (String theme : new String[]{"+notnight", "+night"}) {
            RuntimeEnvironment.setQualifiers(theme);
            PhotoEditorActivity editor = openFromHome(photo.gallery.editor.R.id.btn_collage, 2);
            tapTool(editor, 3);
            RecyclerView bar = editor.categoryFragment.recyclerView;
            android.widget.TextView picked = bar.findViewHolderForAdapterPosition(editor.categoryFragment.selectedPosition).itemView
                    .findViewById(photo.gallery.editor.R.id.editor_categoryItemText);
            android.widget.TextView other = bar.findViewHolderForAdapterPosition(0).itemView.findViewById(photo.gallery.editor.R.id.editor_categoryItemText);
            View window = editor.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new android.graphics.Canvas(shot));
            int[] at = new int[2];
            picked.getLocationInWindow(at);
            double dark = 1, light = 0;
            for (int y = at[1]; y < at[1] + picked.getHeight(); y++) {
                for (int x = at[0]; x < at[0] + picked.getWidth(); x++) {
                    dark = Math.min(dark, app.editor.EditorTestBase.luminance(shot.getPixel(x, y)));
                    light = Math.max(light, app.editor.EditorTestBase.luminance(shot.getPixel(x, y)));
                }
            }
            if ((light + 0.05) / (dark + 0.05) < 4 || picked.getCurrentTextColor() == other.getCurrentTextColor()) {
                faults.append(editor.editorTheme).append(' ').append(picked.getText()).append(" contrast ").append((light + 0.05) / (dark + 0.05)).append(';');
            }
            editor.finish();
        }
        assertEquals("", faults.toString());
    }
}
