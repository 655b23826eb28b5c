/*
 * Walks an EffectSet by position and fixes the count when created, so later additions are not
 * visited. next returns the value for each stored key through getOrDefault, with null as the
 * default.
 */
package app.shape;

import java.util.Iterator;

import collection.IndexedList;

public final class ElementIterator implements Iterator {
    public final EffectSet list;
    public int index;
    public final int size;

    public ElementIterator(EffectSet effectSet) {
        this.list = effectSet;
        this.size = effectSet.size;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final Object next() {
        IndexedList effect = list;
        int i = index;
        this.index = i + 1;
        return effect.getOrDefault(list.keys[i], null);
    }

}
