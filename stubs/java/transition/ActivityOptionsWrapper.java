// Stand-in for AndroidX core's private ActivityOptionsCompat implementation, which wraps framework ActivityOptions
// (CompatUtils.makeSceneTransitionOptions).
package transition;

import android.app.ActivityOptions;
import android.os.Bundle;

import androidx.core.app.ActivityOptionsCompat;

public class ActivityOptionsWrapper extends ActivityOptionsCompat {
    private final ActivityOptions options;

    public ActivityOptionsWrapper(ActivityOptions options) {
        this.options = options;
    }

    @Override
    public Bundle toBundle() {
        return options.toBundle();
    }
}
