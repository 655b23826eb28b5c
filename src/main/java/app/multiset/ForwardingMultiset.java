/*
 * Multiset decorator that passes each Multiset operation straight to the wrapped instance kept by
 * ForwardingObject. Subclasses override only the calls they want to change and inherit the rest.
 * Each method reaches the wrapped instance through decorated(), which narrows it to Multiset.
 */
package app.multiset;

import java.util.Set;

import collections.Multiset;
import decorator.ForwardingObject;

public abstract class ForwardingMultiset extends ForwardingObject implements Multiset {
    private static final long serialVersionUID = 20150610;

    public ForwardingMultiset() {
    }

    public ForwardingMultiset(Multiset decorated) {
        super(decorated);
    }

    @Override
    public int add(Object element, int occurences) {
        return decorated().add(element, occurences);
    }

    @Override
    public Set<MultisetEntry> entrySet() {
        return decorated().entrySet();
    }

    @Override
    public boolean equals(Object obj) {
        // Identity short-circuits; otherwise equality is decided by the wrapped multiset, so a
        // wrapper equals whatever its wrapped instance equals.
        return obj == this || decorated().equals(obj);
    }

    @Override
    public int getCount(Object element) {
        return decorated().getCount(element);
    }

    @Override
    public int hashCode() {
        return decorated().hashCode();
    }

    @Override
    public int remove(Object element, int occurences) {
        return decorated().remove(element, occurences);
    }

    @Override
    public int setCount(Object element, int count) {
        return decorated().setCount(element, count);
    }

    @Override
    public Set<Object> uniqueSet() {
        return decorated().uniqueSet();
    }

    @Override
    public Multiset decorated() {
        // Narrows the stored collection to Multiset; the cast fails with ClassCastException if
        // something else was stored.
        return (Multiset) super.decorated();
    }
}
