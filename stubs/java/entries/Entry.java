// Stand-in for a library's internal registry entry (R8 left it nameless), as MultiRoleHolder's kind 7 reads it: a
// holder of items and a factory.
package entries;

public final class Entry {
    public final Holder holder;
    public final Factory factory;

    public Entry(Holder holder, Factory factory) {
        this.holder = holder;
        this.factory = factory;
    }

    public static final class Holder {
        public Object items;
    }

    public interface Factory {
        Object create();
    }
}
