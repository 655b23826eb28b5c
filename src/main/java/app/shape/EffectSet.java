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
}
