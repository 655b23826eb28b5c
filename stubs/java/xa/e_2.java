// Stand-in for an internal class of the Firebase Analytics (measurement) SDK, as ActivityTracker calls it.
// Only the members ActivityTracker uses; nothing is measured or sent.
package xa;

/** The measurement settings: flags are off. */
public class e_2 {
    public boolean y(String appId, d1_2 flag) {
        return false;
    }

    public boolean z() {
        return false;
    }
}
