// Stand-in for an internal class of the Firebase Analytics (measurement) SDK, as ActivityTracker calls it.
// Only the members ActivityTracker uses; nothing is measured or sent.
package xa;

/** A screen: name, referrer name and id. */
public class c3_2 {
    public String a;
    public String b;
    public long c;
}
