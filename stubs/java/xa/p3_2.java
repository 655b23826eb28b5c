// Stand-in for an internal class of the Firebase Analytics (measurement) SDK, as ActivityTracker calls it.
// Only the members ActivityTracker uses; nothing is measured or sent.
package xa;

/** A queued session report. */
public class p3_2 implements Runnable {
    public p3_2(s3_2 tracker, long time, int kind) {
    }

    @Override
    public void run() {
    }
}
