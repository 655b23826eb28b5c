// Stand-in for AndroidX Core's private TypefaceCompat style extractor (weight and italic of a font entry), as
// MultiDelegate reads a support.ValueEntry through it.
package extract;

public interface EntryReader {
    int readValue(Object entry);

    boolean readFlag(Object entry);
}
