package app.mivarex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenvaro.lib.photos.mivarex.activity.MivaRexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import photo.gallery.editor.R;

/** The sticker shop asks for the app update, through ObjectHelper's dialog builder, when one is due. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StickerShopUpdateDialogTest {

    @Test
    public void stickerShopShowsTheUpdateDialogWhenAnUpdateIsDue() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("needUpdate", true).commit();
        Intent intent = new Intent(app, MivaRexActivity.class).putExtra("key-background-type", 0)
                .putExtra("key_shop_style_type", "white").putExtra("key_is_from_editor", true);
        Robolectric.buildActivity(MivaRexActivity.class, intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.sticker_shop_update_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
