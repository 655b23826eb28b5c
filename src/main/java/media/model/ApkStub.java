/*
 * MediaModel for an app package entry with package, version, signature, minimum SDK and installed
 * fields; the protected constructor gives id 0 and null path and title.
 */
package media.model;

public final class ApkStub extends MediaModel {
    protected ApkStub() { super(0, null, null); }

    public ApkStub(final long entryId, final String path, final String title) {
        super(entryId, path, title);
    }

    public String packageName;
    public String versionName;
    public String signature;
    public int versionCode;
    public int minSdk;
    public boolean installed;
}
