/*
 * Holds two immutable longs that equals compares field by field and toString prints as
 * first/second, e.g. 3 and 4 print as "3/4".
 */
package app.exif;

/**
 * Immutable pair of 64-bit signed numbers, e.g. representing a fraction.
 */
public final class LongPair {

    public final long first;
    public final long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Only LongPair instances can match, and the class is final, so no subclass can make
        // equals asymmetric.
        if (obj instanceof LongPair) {
            final LongPair p = (LongPair) obj;
            return first == p.first && second == p.second;
        }
        return false;
    }

    @Override
    public String toString() {
        return String.valueOf(first) + "/" + second;
    }
}
