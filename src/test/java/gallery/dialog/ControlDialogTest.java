package gallery.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import photo.gallery.editor.R;

/**
 * The confirm dialog BaseGalleryActivity shows when media permission is refused: its text,
 * confirm running the action once and closing, cancel closing without it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ControlDialogTest {

    @Test
    public void confirmRunsTheActionAndCancelDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger runs = new AtomicInteger();

        ControlDialog dialog = new ControlDialog(activity, 0);
        dialog.setContent(R.string.fenvaro_permission_read_external_storage);
        dialog.setOnClickListener(() -> {
            runs.incrementAndGet();
            return Unit.INSTANCE;
        }).show();
        assertEquals(View.VISIBLE, dialog.contentView.getVisibility());
        assertEquals(View.GONE, dialog.titleView.getVisibility());
        assertEquals(activity.getString(R.string.fenvaro_permission_read_external_storage), dialog.contentView.getText().toString());
        dialog.confirmView.performClick();
        assertEquals(1, runs.get());
        assertFalse(dialog.isShowing());

        ControlDialog second = new ControlDialog(activity, 0);
        second.setOnClickListener(() -> {
            runs.incrementAndGet();
            return Unit.INSTANCE;
        }).show();
        assertTrue(second.isShowing());
        second.findViewById(R.id.cancel).performClick();
        assertEquals(1, runs.get());
        assertFalse(second.isShowing());
    }
}
