// Stand-in for AndroidX Preference's SummaryProvider (the library is not on the build's class path), which
// CompatUtils implements.
package androidx.preference;

public interface e_2 {
    CharSequence b(Preference preference);
}
