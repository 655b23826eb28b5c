package app.promotion.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import photo.gallery.editor.R;

/**
 * The launch screen: it shows the splash layout for a short while and then hands over to the
 * subclass through onSplashComplete, once per activity.
 */
public abstract class SplashActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    /** How long the splash stays on screen before onSplashComplete. */
    public static final long SPLASH_DURATION_MILLIS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completeRunnable = this::completeSplash;
    private boolean splashCompleted;

    /** Called once when the splash is over; the subclass routes to the next screen. */
    public abstract void onSplashComplete();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wait restarts whenever the splash comes back to the front before it is over.
        if (!splashCompleted) {
            handler.postDelayed(completeRunnable, SPLASH_DURATION_MILLIS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(completeRunnable);
    }

    private void completeSplash() {
        if (splashCompleted || isFinishing()) {
            return;
        }
        splashCompleted = true;
        onSplashComplete();
    }
}
