/*
 * Read-only wrapper around a Multiset. The factory returns an input that already carries
 * UnmodifiableMarker as it is and wraps anything else. Reads pass through to the wrapped multiset,
 * both views come back wrapped by Sets.unmodifiableSet, and the iterator is wrapped in
 * UnmodifiableIterator unless it is already marked. Each mutator defined here throws
 * UnsupportedOperationException. Serialization writes the wrapped multiset after the default
 * fields and restores it with setCollection on read.
 */
package app.multiset;

import collections.Multiset;
import collections.UnmodifiableMarker;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.function.Predicate;

import iterators.UnmodifiableIterator;
import sets.Sets;

public final class UnmodifiableMultiset extends ForwardingMultiset implements UnmodifiableMarker {
    private static final long serialVersionUID = 20150611;

    private UnmodifiableMultiset(Multiset multiset) {
        super(multiset);
    }

    public static <E> Multiset unmodifiableMultiSet(Multiset multiset) {
        // Avoids wrapping twice; null is not an UnmodifiableMarker, so it is passed to the
        // constructor.
        return multiset instanceof UnmodifiableMarker ? multiset : new UnmodifiableMultiset(multiset);
    }

    @Override
    public Set entrySet() {
        return Sets.unmodifiableSet(decorated().entrySet());
    }

    @Override
    public Iterator iterator() {
        Iterator inner = decorated().iterator();
        // A null inner iterator is reported right away instead of being wrapped.
        if (inner == null) {
            throw new NullPointerException("Iterator must not be null");
        }
        // Iterators already marked unmodifiable are returned as they are.
        return inner instanceof UnmodifiableMarker ? inner : new UnmodifiableIterator(inner);
    }

    @Override
    public boolean removeIf(Predicate filter) {
        // Collection-level mutators are blocked here as well as the multiset-specific ones further
        // down.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Set uniqueSet() {
        return Sets.unmodifiableSet(decorated().uniqueSet());
    }

    @Override
    public int add(Object element, int occurrences) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int remove(Object element, int occurrences) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int setCount(Object element, int count) {
        throw new UnsupportedOperationException();
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        // Write order must match readObject: default fields first, then the wrapped multiset.
        stream.defaultWriteObject();
        stream.writeObject(decorated());
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        // The wrapped multiset is read after the default fields and installed through
        // setCollection.
        setCollection((Collection) stream.readObject());
    }
}
