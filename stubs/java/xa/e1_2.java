// Stand-in for an internal class of the Firebase Analytics (measurement) SDK, as ActivityTracker calls it.
// Only the members ActivityTracker uses; nothing is measured or sent.
package xa;

/** The measurement flags. */
public class e1_2 {
    public static final d1_2 y0 = new d1_2();
}
