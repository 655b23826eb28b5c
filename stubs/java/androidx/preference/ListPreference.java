// Stand-in for AndroidX ListPreference (the library is not on the build's class path): d() is the chosen entry.
package androidx.preference;

public class ListPreference extends Preference {
    public CharSequence d() {
        return null;
    }
}
