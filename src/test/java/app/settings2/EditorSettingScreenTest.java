package app.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;
import com.fenvaro.lib.photos.editor.activity.StorageActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import com.fenvaro.photos.gallery.ui.ScreenHost;

import java.io.File;

import photo.gallery.editor.R;

/**
 * The editor's settings screen with the extras PhotoEditorActivity's settings button sends, and
 * the storage folder screen that its path button starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class EditorSettingScreenTest {

    @After
    public void clearPrefs() {
        androidx.window.layout.d0_2.y = null;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    @BeforeClass
    public static void forgetEarlierApplication() {
        // GalleryApplication.onCreate hands d0_2.y (set once per process) to WorkManager; an
        // earlier test class may have left its own application there.
        androidx.window.layout.d0_2.y = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditorSettingActivity openEditorSettings() {
        EditorSettingActivity activity = Robolectric.buildActivity(EditorSettingActivity.class, settingsIntent()).setup().get();
        idle();
        return activity;
    }

    private static Intent settingsIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorSettingActivity.class);
        intent.putExtra("save_path", "");
        intent.putExtra("save_image_format", "JPEG");
        intent.putExtra("save_image_size", 1920);
        intent.putExtra("save_image_quality", 100);
        intent.putExtra("key_style_type", "default");
        intent.putExtra("key_show_style", true);
        intent.putExtra("key_device_level", 2);
        intent.putExtra("key_is_single_editor", false);
        intent.putExtra("key_follow_system", false);
        intent.putExtra("isTransparentBackground", false);
        return intent;
    }

    private static void clickRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void pickedFormatAndQualityAreSavedAndReturnedOnBack() {
        EditorSettingActivity settings = openEditorSettings();
        clickRow(settings.formatRecycler, 1);
        clickRow(settings.qualityRecycler, 2);
        assertEquals("PNG", PreferenceManager.getDefaultSharedPreferences(settings).getString("save_image_format", null));
        assertEquals(30, PreferenceManager.getDefaultSharedPreferences(settings).getInt("save_image_quality", -1));
        settings.findViewById(R.id.iv_global_back).performClick();
        idle();
        Intent result = shadowOf(settings).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(result.getBooleanExtra("isChange", false));
        assertEquals("PNG", result.getStringExtra("save_image_format"));
        assertEquals(30, result.getIntExtra("save_image_quality", -1));
    }

    /** A picked style: the screen comes back in it (it recreates itself), and Back returns it. */
    @Test
    public void pickedStyleStaysAfterTheScreenComesBackInIt() {
        ActivityController<EditorSettingActivity> controller = Robolectric.buildActivity(EditorSettingActivity.class, settingsIntent()).setup();
        idle();
        EditorSettingActivity first = controller.get();
        first.styleRecycler.measure(0, 0);
        first.styleRecycler.layout(0, 0, 1080, 400);
        ScreenHost.tap(first.styleRecycler.findViewHolderForAdapterPosition(1).itemView);
        idle();
        EditorSettingActivity settings = controller.get();
        assertTrue(settings != first);
        assertEquals("white", settings.styleType);
        ScreenHost.tap(settings.findViewById(R.id.iv_global_back));
        idle();
        Intent result = shadowOf(settings).getResultIntent();
        assertEquals("white", result.getStringExtra("key_style_type"));
        assertTrue(result.getBooleanExtra("isChange", false));
    }

    /** Back in a folder opened on the storage screen goes up to its parent; no folder prompt shows. */
    @Test
    public void storageBackFromAFolderGoesUpToItsParent() {
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        EditorSettingActivity settings = openEditorSettings();
        settings.findViewById(R.id.iv_setting_select_path).performClick();
        Intent started = shadowOf(settings).getNextStartedActivityForResult().intent;
        StorageActivity storage = Robolectric.buildActivity(StorageActivity.class, started).setup().get();
        idle();
        String root = storage.rootPath;
        int row = storage.currentFiles.indexOf(pictures.getAbsolutePath());
        assertTrue(row >= 0);
        storage.storageList.scrollToPosition(row);
        idle();
        ScreenHost.tap(storage.storageList.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.storage_list_item_text));
        assertEquals(pictures.getAbsolutePath(), storage.rootPath);
        storage.onBackPressed();
        idle();
        assertEquals(root, storage.rootPath);
        assertTrue(storage.currentFiles.contains(pictures.getAbsolutePath()));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void storageScreenReturnsTheCheckedFolder() {
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        EditorSettingActivity settings = openEditorSettings();
        settings.findViewById(R.id.iv_setting_select_path).performClick();
        Intent started = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(StorageActivity.class.getName(), started.getComponent().getClassName());

        StorageActivity storage = Robolectric.buildActivity(StorageActivity.class, started).setup().get();
        idle();
        int row = storage.currentFiles.indexOf(pictures.getAbsolutePath());
        assertTrue(row >= 0);
        storage.storageList.measure(0, 0);
        storage.storageList.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = storage.storageList.findViewHolderForAdapterPosition(row);
        ((CheckBox) holder.itemView.findViewById(R.id.storage_list_item_checkbox)).setChecked(true);
        idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.btn_tip_ok).performClick();
        idle();
        assertTrue(storage.isFinishing());
        assertEquals(pictures.getAbsolutePath(), shadowOf(storage).getResultIntent().getStringExtra("storagePath"));

        shadowOf(settings).receiveResult(started, Activity.RESULT_OK, shadowOf(storage).getResultIntent());
        assertEquals(pictures.getAbsolutePath(), settings.savePathText.getText().toString());
    }
}
