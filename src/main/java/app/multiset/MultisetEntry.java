/*
 * Base for an element-and-count pair: equality, hashing and text are fixed here and computed only
 * from the two abstract getters.
 */
package app.multiset;

public abstract class MultisetEntry {

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof MultisetEntry)) {
            return false;
        }
        MultisetEntry other = (MultisetEntry) obj;
        Object element = getElement();
        Object otherElement = other.getElement();
        // Equal when the counts match and the elements are both null or equal by equals.
        return getCount() == other.getCount()
                && (element == otherElement || (element != null && element.equals(otherElement)));
    }

    @Override
    public final int hashCode() {
        Object element = getElement();
        // XOR of the element's hash (0 for null) with the count; an element hash of 10 with a
        // count of 3 gives 9.
        return (element == null ? 0 : element.hashCode()) ^ getCount();
    }

    @Override
    public final String toString() {
        // Prints as element:count, for example a:2.
        return String.format("%s:%d", getElement(), getCount());
    }

    public abstract int getCount();

    public abstract Object getElement();
}
