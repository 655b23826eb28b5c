// Stand-in for an internal class of the Firebase Analytics (measurement) SDK, as ActivityTracker calls it.
// Only the members ActivityTracker uses; nothing is measured or sent.
package com.google.android.gms.internal.measurement;

/** A flag value. */
public class u7_2 {
}
