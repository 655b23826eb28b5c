// Stand-in for a library's timed operation as MultiDelegate's timing role reads it: the tracker that records how long
// it took and how it ended.
package stats;

import android.util.Log;

public class TimedOperation {
    public final Tracker tracker = new Tracker();

    public static class Tracker {
        public void recordCompletion(long elapsed, int code) {
            Log.d("TimedOperation", "completed " + code + " in " + elapsed + " ms");
        }

        public void recordFailure(int code, long elapsed, Object request, Object response, String message) {
            Log.d("TimedOperation", "failed " + code + " in " + elapsed + " ms: " + message);
        }
    }
}
