// Stand-in for an internal class of the Firebase Analytics (measurement) SDK, as ActivityTracker calls it.
// Only the members ActivityTracker uses; nothing is measured or sent.
package xa;

/** The measurement log. */
public class m1_2 {
    public final Logger M = new Logger();
    public final Logger E = new Logger();

    public static class Logger {
        public void b(String message) {
        }

        public void c(String message, Throwable error) {
        }
    }
}
