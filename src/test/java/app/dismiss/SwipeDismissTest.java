package app.dismiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Swipe-to-dismiss on the viewer's DismissFrameLayout: a pull down past a fifth of the height
 * closes the screen, a shorter one animates the picture back to its size and place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class SwipeDismissTest {
    private final List<String> events = new ArrayList<>();

    private final ScaleCallback listener = new ScaleCallback() {
        @Override public void onDragStart() { events.add("start"); }
        @Override public void onDragMove(float d) { }
        @Override public void onDragRelease(float d) { }
        @Override public boolean isSwipeEnabled() { return true; }
        @Override public boolean isAtZoomBoundary() { return false; }
        @Override public boolean hasPreviousItem() { return true; }
        @Override public void onFinishRequested() { events.add("finish"); }
        @Override public float getDragScale() { return -300f; }
        @Override public void onReturnAnimationEnd() { events.add("returned"); }
    };

    private DismissFrameLayout layout(AppCompatImageView image) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DismissFrameLayout layout = new DismissFrameLayout(activity);
        layout.setDismissListener(listener);
        layout.addView(image, new FrameLayout.LayoutParams(1000, 2000));
        activity.setContentView(layout, new FrameLayout.LayoutParams(1000, 2000));
        layout.measure(1000 | 0x40000000, 2000 | 0x40000000);
        layout.layout(0, 0, 1000, 2000);
        return layout;
    }

    private static void touch(DismissFrameLayout layout, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 500f, y, 0);
        layout.onTouchEvent(event);
        event.recycle();
    }

    private static void pull(DismissFrameLayout layout, float distance) {
        touch(layout, MotionEvent.ACTION_DOWN, 100f);
        touch(layout, MotionEvent.ACTION_MOVE, 150f);
        touch(layout, MotionEvent.ACTION_MOVE, 150f + distance);
        touch(layout, MotionEvent.ACTION_UP, 150f + distance);
    }

    @Test
    public void longPullClosesTheScreen() {
        DismissFrameLayout layout = layout(new AppCompatImageView(org.robolectric.RuntimeEnvironment.getApplication()));
        pull(layout, 500f);
        assertTrue(layout.getDismissProgress() >= 0.2f);
        assertEquals(List.of("finish"), events);
    }

    @Test
    public void shortPullAnimatesThePictureBack() {
        AppCompatImageView image = new AppCompatImageView(org.robolectric.RuntimeEnvironment.getApplication());
        DismissFrameLayout layout = layout(image);
        pull(layout, 200f);
        assertTrue(image.getLayoutParams().height < 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(List.of("returned"), events);
        assertEquals(2000, image.getLayoutParams().height);
        assertEquals(1000, image.getLayoutParams().width);
    }
}
