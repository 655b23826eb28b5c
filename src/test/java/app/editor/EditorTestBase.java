package app.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.photos.imageprocs.ProcessingService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import config.AppConfig;
import photo.gallery.editor.R;
import photo.gallery.editor.stubs.MediaStoreStandIn;

/**
 * The editor tests' photo (a 320x240 JPEG in the MediaStore, orange with a blue strip on its right
 * quarter) and how they open the editor.
 */
public abstract class EditorTestBase {
    protected Uri photo;

    @Before
    public void photoInMediaStore() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        File file = writePhoto("beach.jpg", Color.rgb(200, 120, 40));
        Bitmap strip = BitmapFactory.decodeFile(file.getPath()).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(strip);
        canvas.clipRect(240, 0, 320, 240);
        canvas.drawColor(Color.rgb(20, 60, 230));
        try (FileOutputStream out = new FileOutputStream(file)) {
            strip.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        photo = MediaStoreStandIn.addFile(RuntimeEnvironment.getApplication().getContentResolver(), file);
        // Robolectric runs no bound service by itself: the editor's ProcessingService answers the bind.
        ProcessingService service = Robolectric.buildService(ProcessingService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ProcessingService.class), service.onBind(new Intent()));
    }

    /** A one-colour 320x240 JPEG in Pictures. */
    public static File writePhoto(String name, int color) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File file = new File(pictures, name);
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The intent the viewer's edit button builds (y_2.k): one content uri, Single mode. */
    protected ActivityController<PhotoEditorActivity> openFromViewer() {
        return open("single", AppConfig.editorTheme);
    }

    protected ActivityController<PhotoEditorActivity> open(String editorType, String editorStyle) {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EditorBuilder builder = new EditorBuilder(host);
        builder.imageUris = new ArrayList<>(java.util.Collections.singletonList(photo));
        builder.editorType = editorType;
        builder.editorStyle = editorStyle;
        builder.build().start();
        return start(shadowOf(host).getNextStartedActivity());
    }

    /**
     * From the program's start: home's Photos tab, a tap on the photo opens the viewer, whose edit
     * button opens the editor (in the style home set for the light theme).
     */
    protected ActivityController<PhotoEditorActivity> openFromHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        com.fenvaro.photos.gallery.ui.ScreenHost.resetMediaData();
        photo.gallery.editor.ui.home.HomeActivity home = Robolectric.buildActivity(photo.gallery.editor.ui.home.HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.media_item_recycler_view);
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> grid.getAdapter().getItemCount() > 1);
        grid.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        android.view.View cell = null;
        for (int i = 0; i < grid.getChildCount() && cell == null; i++) {
            cell = grid.getChildAt(i).findViewById(R.id.iv_image);
        }
        cell.performClick();
        idle();
        Activity viewer = Robolectric.buildActivity(com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        android.view.View edit = viewer.findViewById(R.id.bottom_control_edit);
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> {
            edit.performClick();
            return shadowOf(viewer).peekNextStartedActivity() != null;
        });
        return start(shadowOf(viewer).getNextStartedActivity());
    }

    private ActivityController<PhotoEditorActivity> start(Intent intent) {
        assertEquals(PhotoEditorActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PhotoEditorActivity> controller = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup();
        // The photo is decoded on the processing service's own threads.
        for (int i = 0; i < 100 && (controller.get().imageLayer == null || controller.get().imageLayer.bitmap == null); i++) {
            idle();
            sleep(50);
        }
        idle();
        return controller;
    }

    /** The toolbar's save, as tapped: the picture written to the new file. */
    protected static Bitmap saveAndRead(PhotoEditorActivity editor) {
        // Save drops taps within 500 ms (wall clock) of the last one.
        sleep(550);
        ((androidx.appcompat.widget.Toolbar) editor.findViewById(R.id.editor_toolbar)).getMenu()
                .performIdentifierAction(R.id.editor_toolbarMenuSave, 0);
        com.fenvaro.photos.gallery.ui.ScreenHost.waitFor(() -> editor.saveFragment != null && editor.saveFragment.savedUri != null);
        try (android.database.Cursor row = editor.getContentResolver().query(editor.saveFragment.savedUri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            row.moveToFirst();
            return BitmapFactory.decodeFile(row.getString(0));
        }
    }

    /** Taps the tool bar's item at the position (Single: adjust, filters, crop, stickers, draw, text, ...). */
    protected static void openTool(PhotoEditorActivity editor, int position) {
        RecyclerView bar = editor.findViewById(R.id.editor_categoryRecyclerView);
        bar.scrollToPosition(position);
        idle();
        // The bar drops clicks that come within 200 ms (wall clock) of the last one.
        sleep(250);
        bar.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** A colour's relative luminance (WCAG), for the contrast of words against their ground. */
    public static double luminance(int color) {
        return 0.2126 * lin(Color.red(color)) + 0.7152 * lin(Color.green(color)) + 0.0722 * lin(Color.blue(color));
    }

    /**
     * A word that reads under 4.5:1 on the screen's picture (a label's colour against the pixel at its corner, a word
     * picture's darkest pixel against its lightest), by its style, words or name and contrast; else "".
     */
    public static String unread(String style, android.view.View word) {
        android.view.View window = word.getRootView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        int[] at = new int[2];
        word.getLocationInWindow(at);
        boolean label = word instanceof android.widget.TextView;
        double dark = label ? luminance(((android.widget.TextView) word).getCurrentTextColor()) : 1, light = label ? dark : 0;
        for (int y = Math.max(at[1], 0); y < Math.min(at[1] + (label ? 2 : word.getHeight()), shot.getHeight()); y++) {
            for (int x = Math.max(at[0], 0); x < Math.min(at[0] + (label ? 2 : word.getWidth()), shot.getWidth()); x++) {
                dark = Math.min(dark, luminance(shot.getPixel(x, y)));
                light = Math.max(light, luminance(shot.getPixel(x, y)));
            }
        }
        double contrast = (light + 0.05) / (dark + 0.05);
        return contrast < 4.5 ? style + ' ' + (label ? ((android.widget.TextView) word).getText() : word.getResources().getResourceEntryName(word.getId()))
                + (word.isSelected() ? " (picked) " : " ") + String.format("%.2f", contrast) + ';' : "";
    }

    private static double lin(int channel) {
        double c = channel / 255.0;
        return c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }

    /** The controls (taps, sliders, lists) under {@code panel} that do not lie whole on the window's screen. */
    public static String offScreen(android.view.View panel) {
        StringBuilder off = new StringBuilder();
        android.view.View root = panel.getRootView();
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>(java.util.Collections.singleton(panel));
        while (!views.isEmpty()) {
            android.view.View view = views.pop();
            if (view.getVisibility() != android.view.View.VISIBLE) {
                continue;
            }
            boolean list = view instanceof RecyclerView || view instanceof android.widget.HorizontalScrollView;
            if (list || view.isClickable() || view instanceof android.widget.SeekBar || view instanceof com.fenvaro.lib.photos.editor.widget.TextProgressView) {
                int[] at = new int[2];
                view.getLocationInWindow(at);
                if (view.getWidth() <= 0 || view.getHeight() <= 0 || at[0] < 0 || at[1] < 0
                        || at[0] + view.getWidth() > root.getWidth() || at[1] + view.getHeight() > root.getHeight()) {
                    off.append(view.getId() == android.view.View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId()))
                            .append(' ').append(at[0]).append(',').append(at[1]).append(' ').append(view.getWidth()).append('x').append(view.getHeight()).append(';');
                }
            }
            for (int i = 0; !list && view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                views.push(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
        return off.toString();
    }

    /** Taps a row of a panel's list. */
    protected static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Turns the main looper while the editor's worker threads render. */
    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            idle();
            sleep(50);
        }
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }
}
