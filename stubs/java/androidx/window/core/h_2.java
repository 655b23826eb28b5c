// Stand-in for AndroidX WindowManager's internal Version class (the library is not on the build's class path), as
// CompatUtils.parseVersion builds one.
package androidx.window.core;

public class h_2 {
    public static final h_2 D = new h_2(1, 0, 0, "");

    public final int major;
    public final int minor;
    public final int patch;
    public final String description;

    public h_2(int major, int minor, int patch, String description) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.description = description;
    }
}
