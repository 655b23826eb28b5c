// Stand-in for an internal class of the Firebase Analytics (measurement) SDK, as ActivityTracker calls it.
// Only the members ActivityTracker uses; nothing is measured or sent.
package com.google.android.gms.internal.measurement;

/** The measurement client: queues lifecycle events (run at once here). */
public class e1_2 {
    public void b(Runnable task) {
        task.run();
    }
}
