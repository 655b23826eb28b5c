// Stand-in for an internal class of the UMP consent SDK (the request's SDK info; the int picks the merged role), as
// MultiRoleHolder.buildConsentRequest fills it.
package sdk;

public final class SdkInfo {
    public final int kind;
    public String version;

    public SdkInfo(int kind) {
        this.kind = kind;
    }
}
