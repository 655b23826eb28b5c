package app.shape;

import java.util.Iterator;

import collection.IndexedList;

/**
 * Iterates itself through ElementIterator, which fixes the element count when iterator() is
 * called.
 */
public final class EffectSet extends IndexedList implements Iterable {

    @Override
    public final Iterator iterator() {
        return new ElementIterator(this);
    }

    /** The index of the first entry holding exactly this value, or -1. */
    public final int indexOfValue(Object value) {
        for (int i = 0; i < size; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
