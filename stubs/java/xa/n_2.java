// Stand-in for an internal class of the Firebase Analytics (measurement) SDK, as ActivityTracker calls it.
// Only the members ActivityTracker uses; nothing is measured or sent.
package xa;

/** A queued engagement / pause report. */
public class n_2 implements Runnable {
    public n_2(Object tracker, long time, int kind) {
    }

    @Override
    public void run() {
    }
}
