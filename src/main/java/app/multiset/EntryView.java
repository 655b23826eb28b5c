/*
 * Set view over an AbstractMultiset with two roles chosen by kind: 0 exposes entries that pair
 * each element with its count, and 1 exposes the distinct elements. Both roles read the owner's
 * backing store at call time, so size and membership follow later changes to the owner. Iteration
 * wraps either the store's counts map iterator with an EntryFunction, or the owner's entry view
 * iterator, in an l6_2. Every method either delegates to the owner or to AbstractSet, or works out
 * its answer from the owner's counts.
 */
package app.multiset;

import com.google.android.gms.internal.ads.qj;
import com.google.android.gms.internal.measurement.l6_2;

import connection.EntryFunction;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;

import backing.BackingMultiset;

public final class EntryView extends AbstractSet {

    // 0 = view of the entries, 1 = view of the distinct elements
    public final int kind;
    public final AbstractMultiset owner;

    public EntryView(AbstractMultiset abstractMultiset, int i) {
        super();
        this.kind = i;
        this.owner = abstractMultiset;
    }

    @Override
    public final void clear() {
        // Kind 1 clears the owner; kind 0 uses the AbstractSet behaviour, which removes each item
        // through this view's own iterator.
        switch (kind) {
            case 1:
                owner.clear();
                break;
            default:
                super.clear();
        }
    }

    @Override
    public final boolean contains(Object obj) {
        AbstractMultiset abstractMultiset;
        switch (kind) {
            case 0:
                // An entry is contained only when the owner's current count for its element equals
                // the entry's count, so a:2 is not contained while a has a count of 3.
                if (!(obj instanceof MultisetEntry)) {
                    return false;
                }
                MultisetEntry multisetEntry = (MultisetEntry) obj;
                Object element = multisetEntry.getElement();
                abstractMultiset = owner;
                if (((BackingMultiset) abstractMultiset).getCount(element) != multisetEntry.getCount()) {
                    return false;
                }
                return true;
            default:
                abstractMultiset = owner;
                // Distinct-element membership is the owner's contains.
                return abstractMultiset.contains(obj);
        }
    }

    @Override
    public final boolean containsAll(Collection collection) {
        switch (kind) {
            case 1:
                // Kind 1 asks the owner; kind 0 falls back to AbstractSet, which checks each item
                // with this view's contains.
                return owner.containsAll(collection);
            default:
                return super.containsAll(collection);
        }
    }

    @Override
    public final Iterator iterator() {
        Iterator iterator;
        switch (kind) {
            case 0:
                BackingMultiset backingMultiset = (BackingMultiset) owner;
                backingMultiset.getClass();
                EntryFunction function = new EntryFunction(backingMultiset);
                // Entries come from the backing store's counts map, with each map entry passed
                // through an EntryFunction bound to the owner.
                Iterator it = backingMultiset.backingStore.counts.entrySet().iterator();
                if (it == null) {
                    throw new NullPointerException("Iterator must not be null");
                }
                return new l6_2(it, function);
            default:
                qj qjVar = new qj();
                // Kind 1 iterates the owner's entry view rather than the store directly.
                iterator = ((EntryView) owner.entrySet()).iterator();
                if (iterator == null) {
                    throw new NullPointerException("Iterator must not be null");
                }
                return new l6_2(iterator, qjVar);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        AbstractMultiset abstractMultiset;
        switch (kind) {
            case 0:
                // A non-entry argument, an element the owner lacks, or a count that differs from
                // the owner's current count all return false without any change; only an exact
                // count match leads to a remove call for that whole count.
                if (!(obj instanceof MultisetEntry)) {
                    return false;
                }
                MultisetEntry multisetEntry = (MultisetEntry) obj;
                Object element = multisetEntry.getElement();
                abstractMultiset = owner;
                if (!abstractMultiset.contains(element)) {
                    return false;
                }
                int count = ((BackingMultiset) abstractMultiset).getCount(element);
                if (multisetEntry.getCount() == count) {
                    abstractMultiset.remove(element, count);
                    throw null;
                }
                return false;
            default:
                abstractMultiset = owner;
                ((BackingMultiset) abstractMultiset).getCount(obj);
                abstractMultiset.getClass();
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final int size() {
        AbstractMultiset abstractMultiset;
        // Both kinds report the size of the backing store's map, so the entry view and the
        // distinct-element view always have the same size.
        switch (kind) {
            case 0:
                abstractMultiset = owner;
                return ((BackingMultiset) abstractMultiset).backingStore.getMap().size();
            default:
                abstractMultiset = owner;
                return ((BackingMultiset) abstractMultiset).backingStore.getMap().size();
        }
    }
}
