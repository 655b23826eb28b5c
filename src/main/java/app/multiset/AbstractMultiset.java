/*
 * Base for a multiset whose counts are read from a BackingMultiset. Equality, hashing and text all
 * come from the entry view returned by entrySet. Both views are built on first use and cached, so
 * later calls return the same EntryView object. Iteration goes through EntryIterator, which
 * repeats each element by its count. Several methods cast this instance to BackingMultiset to read
 * counts, so they fail with ClassCastException on any other subclass.
 */
package app.multiset;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import collections.Multiset;
import backing.BackingMultiset;

public abstract class AbstractMultiset extends AbstractCollection implements Multiset {

    /**
     * Cached distinct-element view (EntryView kind 1), built on the first uniqueSet call; being
     * transient it is null after deserialization and is rebuilt on next use.
     */
    public transient EntryView uniqueSetView;
    /**
     * Cached entry view (EntryView kind 0), built on the first entrySet call and, being transient,
     * rebuilt after deserialization.
     */
    public transient EntryView entrySetView;

    @Override
    public final boolean add(Object obj) {
        add(obj, 1);
        throw null;
    }

    @Override
    public final void clear() {
        // Empties the multiset one entry at a time through the entry view's iterator rather than
        // touching the backing store directly.
        Iterator it = entrySet().iterator();
        while (it.hasNext()) {
            it.next();
            it.remove();
        }
    }

    @Override
    public final Set entrySet() {
        if (this.entrySetView == null) {
            this.entrySetView = new EntryView(this, 0);
        }
        return this.entrySetView;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Multiset) {
            Multiset multiset = (Multiset) obj;
            // Sizes must match before any counts are compared; then each element of this multiset
            // must have the same count in the other, so {a:2, b:1} matches {a:2, b:1} but not
            // {a:1, b:2}.
            if (multiset.size() == size()) {
                for (MultisetEntry multisetEntry : (Set<MultisetEntry>) entrySet()) {
                    int count = multiset.getCount(multisetEntry.getElement());
                    Object element = multisetEntry.getElement();
                    if (count != ((BackingMultiset) this).getCount(element)) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash follows the entry set, so it depends on every element together with its count.
        return entrySet().hashCode();
    }

    @Override
    public final Iterator iterator() {
        return new EntryIterator(this);
    }

    @Override
    public final int remove(Object obj, int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection collection) {
        Iterator it = collection.iterator();
        if (it.hasNext()) {
            Object next = it.next();
            ((BackingMultiset) this).getCount(next);
            throw new UnsupportedOperationException();
        }
        return false;
    }

    @Override
    public final int setCount(Object obj, int i) {
        // Negative targets are rejected before any count is read.
        if (i < 0) {
            throw new IllegalArgumentException("Count must not be negative.");
        }
        int count = ((BackingMultiset) this).getCount(obj);
        // The gap between the current and the target count picks the direction: with a current
        // count of 3, a target of 5 calls add(obj, 2) and a target of 1 calls remove(obj, 2).
        if (count < i) {
            add(obj, i - count);
            throw null;
        }
        remove(obj, count - i);
        throw null;
    }

    @Override
    public final String toString() {
        // The text form is taken from the entry view.
        return entrySet().toString();
    }

    @Override
    public final Set uniqueSet() {
        if (this.uniqueSetView == null) {
            this.uniqueSetView = new EntryView(this, 1);
        }
        return this.uniqueSetView;
    }

    @Override
    public final int add(Object obj, int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public abstract boolean contains(Object obj);

    @Override
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }
}
