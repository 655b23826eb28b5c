// Stand-in for an internal class of the Firebase Analytics (measurement) SDK, as ActivityTracker calls it.
// Only the members ActivityTracker uses; nothing is measured or sent.
package xa;

/** The measurement service and its parts. */
public class f2_2 {
    public final m1_2 G = new m1_2();
    public final e_2 E = new e_2();
    public final e2_2 H = new e2_2();
    public final Object J = new Object();
    public final e3_2 M = new e3_2();
    public final s3_2 I = new s3_2();
    public final Object L = new Object();
    private final ResultCallback engagement = new ResultCallback();

    public f2_2() {
        M.y = this;
        I.y = this;
        engagement.y = this;
    }

    public ResultCallback i() {
        return engagement;
    }

    /** Checks that a part is present. */
    public static void e(Object part) {
        if (part == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void f(Object part) {
        e(part);
    }

    public static void g(Object part) {
        e(part);
    }
}
