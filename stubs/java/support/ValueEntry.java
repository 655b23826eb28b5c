// Stand-in for an AndroidX Core font entry as MultiDelegate's style extractor reads it: weight and italic.
package support;

public class ValueEntry {
    public int value;
    public boolean enabled;
}
