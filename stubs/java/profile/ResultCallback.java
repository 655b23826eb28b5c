// Stand-in for AndroidX ProfileInstaller's DiagnosticsCallback under the name and members MultiDelegate implements.
package profile;

public interface ResultCallback {
    void onResult(int code, Object data);

    void onProfileCompressed();
}
