// Stand-in for an internal class of the Firebase Analytics (measurement) SDK, as ActivityTracker calls it.
// Only the members ActivityTracker uses; nothing is measured or sent.
package xa;

/** A queued screen report. */
public class d3_2 implements Runnable {
    public d3_2(e3_2 tracker, int kind) {
    }

    @Override
    public void run() {
    }
}
