// Stand-in for an internal class of the Firebase Analytics (measurement) SDK, as ActivityTracker calls it.
// Only the members ActivityTracker uses; nothing is measured or sent.
package xa;

/** A queued screen-exit report. */
public class q2_2 implements Runnable {
    public q2_2(e3_2 tracker, c3_2 screen, long time) {
    }

    @Override
    public void run() {
    }
}
