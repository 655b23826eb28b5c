// Stand-in for an internal class of the UMP consent SDK (its application holder; R8 put it in this package), as
// MultiRoleHolder.buildConsentRequest reads the application from it (y).
package androidx.appcompat.app;

public class s_2 {
    public Object y;
}
