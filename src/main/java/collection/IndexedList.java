package collection;

import java.util.Arrays;

/**
 * Maps int keys to objects in two parallel arrays kept sorted by key (the SparseArray layout).
 * keys, values and size are read directly by the callers that walk the entries.
 */
public class IndexedList {
    public int[] keys;
    public Object[] values;
    public int size;

    public IndexedList() {
        this(10);
    }

    public IndexedList(int capacity) {
        keys = new int[Math.max(capacity, 1)];
        values = new Object[Math.max(capacity, 1)];
        size = 0;
    }

    public final int indexOfKey(int key) {
        return Arrays.binarySearch(keys, 0, size, key);
    }

    public final Object get(int key) {
        return get(key, null);
    }

    public final Object get(int key, Object defaultValue) {
        int i = indexOfKey(key);
        return i < 0 ? defaultValue : values[i];
    }

    public final Object getOrDefault(int key, Object defaultValue) {
        return get(key, defaultValue);
    }

    public final void put(int key, Object value) {
        int i = indexOfKey(key);
        if (i >= 0) {
            values[i] = value;
            return;
        }
        i = ~i;
        if (size == keys.length) {
            int capacity = size * 2;
            keys = Arrays.copyOf(keys, capacity);
            values = Arrays.copyOf(values, capacity);
        }
        System.arraycopy(keys, i, keys, i + 1, size - i);
        System.arraycopy(values, i, values, i + 1, size - i);
        keys[i] = key;
        values[i] = value;
        size++;
    }

    public final void remove(int key) {
        int i = indexOfKey(key);
        if (i >= 0) {
            System.arraycopy(keys, i + 1, keys, i, size - i - 1);
            System.arraycopy(values, i + 1, values, i, size - i - 1);
            size--;
            values[size] = null;
        }
    }

    public final int size() {
        return size;
    }

    public final int keyAt(int index) {
        return keys[index];
    }

    public final Object valueAt(int index) {
        return values[index];
    }

    public final void clear() {
        Arrays.fill(values, 0, size, null);
        size = 0;
    }
}
