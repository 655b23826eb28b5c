// Stand-in for FragmentManager's menu provider (an anonymous class in the library; R8 named it k0_2), as
// MultiRoleHolder's menu-host role (kind 3) asks it whether its owner handled the menu item (a.o()).
package androidx.fragment.app;

public class k0_2 {
    public final Owner a;

    public k0_2(Owner a) {
        this.a = a;
    }

    public interface Owner {
        boolean o();
    }
}
