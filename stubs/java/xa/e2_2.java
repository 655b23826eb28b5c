// Stand-in for an internal class of the Firebase Analytics (measurement) SDK, as ActivityTracker calls it.
// Only the members ActivityTracker uses; nothing is measured or sent.
package xa;

/** The measurement worker: runs the task at once here. */
public class e2_2 {
    public void x(Runnable task) {
        task.run();
    }
}
