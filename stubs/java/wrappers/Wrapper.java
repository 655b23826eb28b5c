// Stand-in for a library's internal list wrapper (R8 left it nameless), as MultiRoleHolder's kind 7 builds it.
package wrappers;

import java.util.List;

public final class Wrapper {
    public final List items;

    public Wrapper(List items) {
        this.items = items;
    }
}
