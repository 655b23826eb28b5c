// Stand-in for an internal class of the UMP consent SDK (the request's screen info; R8 merged it with other classes,
// the int picks the role), as MultiRoleHolder.buildConsentRequest fills it.
package screen;

import java.util.List;

public final class StrokeSmoother {
    public final int kind;
    public int screenWidthDp;
    public int screenHeightDp;
    public double density;
    public List cutouts;

    public StrokeSmoother(int kind) {
        this.kind = kind;
    }
}
