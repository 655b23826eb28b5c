/*
 * Walks a multiset element by element, yielding each entry's element as many times as that entry's
 * count before reading the next entry from the owner's entry view. The remaining field holds how
 * many repeats of the current entry are still due, and canRemove records whether next has run
 * since the last remove.
 */
package app.multiset;

import java.util.Iterator;

public final class EntryIterator implements Iterator {

    public boolean canRemove;
    public MultisetEntry current;
    public final Iterator entryIterator;
    public final AbstractMultiset owner;
    public int remaining;

    public EntryIterator(AbstractMultiset abstractMultiset) {
        this.owner = abstractMultiset;
        this.entryIterator = abstractMultiset.entrySet().iterator();
        this.current = null;
        this.canRemove = false;
    }

    @Override
    public final boolean hasNext() {
        // More output exists while repeats of the current entry are pending or the entry iterator
        // has another entry.
        return this.remaining > 0 || this.entryIterator.hasNext();
    }

    @Override
    public final Object next() {
        // A new entry is read only once the current one's repeats are used up; an entry with count
        // 3 gives its element on three next calls before the following entry is fetched.
        if (this.remaining == 0) {
            MultisetEntry multisetEntry = (MultisetEntry) this.entryIterator.next();
            this.current = multisetEntry;
            this.remaining = multisetEntry.getCount();
        }
        this.canRemove = true;
        this.remaining--;
        return this.current.getElement();
    }

    @Override
    public final void remove() {
        if (!this.canRemove) {
            throw new IllegalStateException();
        }
        // An entry down to its last occurrence is removed whole through the entry iterator.
        if (this.current.getCount() <= 1) {
            this.entryIterator.remove();
        } else {
            Object element = this.current.getElement();
            this.owner.remove(element);
            throw null;
        }
        this.canRemove = false;
    }
}
