package photo.gallery.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import photo.gallery.editor.stubs.MediaStoreStandIn;

/**
 * Starts the program under Robolectric, as a device would: the application named in the
 * manifest is created, the launcher activity is started, and every activity it starts in turn
 * is followed. For each screen it prints the activity's class and its visible views (class, id
 * name, text) and writes a PNG of the screen.
 *
 * <p>Not part of the test suite (the name matches no Surefire pattern); run it with
 * {@code mvn -B -o test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false}. Properties:
 * {@code start.grant=true} grants the media read permissions before the start;
 * {@code start.media=DIR} also grants them and copies the files of DIR into the device's
 * Pictures folder; {@code start.out=DIR} is where the pictures go (default target/start-screens);
 * {@code start.wait=SECONDS} is how long each screen runs before it is shown (default 3).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartRun {
    private static final String[] MEDIA_PERMISSIONS = {
            "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO",
            "android.permission.READ_MEDIA_VISUAL_USER_SELECTED",
            "android.permission.ACCESS_MEDIA_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE",
    };
    private static final int MAX_SCREENS = 10;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application " + app.getClass().getName());
        String media = System.getProperty("start.media");
        if (Boolean.getBoolean("start.grant") || media != null) {
            shadowOf(app).grantPermissions(MEDIA_PERMISSIONS);
            System.out.println("== media permissions granted");
        }
        if (media != null) {
            copyMedia(new File(media));
        }
        File out = new File(System.getProperty("start.out", "target/start-screens"));
        out.mkdirs();
        long waitMillis = (long) (Double.parseDouble(System.getProperty("start.wait", "3")) * 1000);

        Intent intent = launcherIntent(app);
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            Class<? extends Activity> activityClass =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(activityClass, intent).setup();
            Activity activity = controller.get();
            // The drawn screen comes from what the activity shows right after it is set up and
            // its first frames ran; the waiting lets timed work (a splash) run its course.
            String name = String.format("%02d-%s", screen, activityClass.getSimpleName());
            System.out.println("== screen " + screen + ": " + activityClass.getName());
            dumpViews(activity.getWindow().getDecorView(), 1);
            File png = new File(out, name + ".png");
            writePng(activity, png);
            System.out.println("   picture: " + png.getPath());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMillis));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (activity.isFinishing()) {
                System.out.println("   (finished)");
            }
            if (next == null || next.getComponent() == null) {
                System.out.println("== no further activity started");
                break;
            }
            System.out.println("   starts " + next.getComponent().getClassName()
                    + (next.getAction() != null ? " action=" + next.getAction() : ""));
            intent = next;
        }
    }

    private static Intent launcherIntent(Application app) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        ResolveInfo info = found.get(0);
        return new Intent(main).setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
    }

    private static void dumpViews(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        String id = idName(view);
        if (id != null) {
            line.append(" #").append(id);
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                line.append(" \"").append(text).append('"');
            }
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dumpViews(group.getChildAt(i), depth + 1);
            }
        }
    }

    private static String idName(View view) {
        int id = view.getId();
        if (id == View.NO_ID) {
            return null;
        }
        if ((id >>> 24) == 0) {
            // a generated id (View.generateViewId), not a resource
            return "0x" + Integer.toHexString(id);
        }
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return "0x" + Integer.toHexString(id);
        }
    }

    private static void writePng(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    private static void copyMedia(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            System.out.println("== start.media: no such folder " + dir);
            return;
        }
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (File f : files) {
            if (f.isFile()) {
                Files.copy(f.toPath(), new File(pictures, f.getName()).toPath(), java.nio.file.StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        System.out.println("== copied " + files.length + " files of " + dir + " to " + pictures);
        // MediaStore holds nothing under Robolectric: its stand-in answers for the "media"
        // authority and lists the copied files with their real sizes, dimensions and dates.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        int added = MediaStoreStandIn.fillFromFolder(RuntimeEnvironment.getApplication().getContentResolver(), pictures);
        System.out.println("== MediaStore stand-in holds " + added + " images/videos");
    }
}
