// Stand-in for AndroidX ProfileInstaller's logging diagnostics callback, the one MultiDelegate's install receiver role
// forwards results to first.
package installer;

import android.util.Log;

import profile.ResultCallback;

public final class ProfileSupport {
    public static final ResultCallback defaultCallback = new ResultCallback() {
        @Override
        public void onResult(int code, Object data) {
            Log.d("ProfileInstaller", "result " + code);
        }

        @Override
        public void onProfileCompressed() {
            Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
        }
    };

    private ProfileSupport() {
    }
}
