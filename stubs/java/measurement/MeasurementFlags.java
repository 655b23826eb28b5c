// Stand-in for the Google Mobile Ads SDK's measurement flag holder, as CompatUtils touches it. Flags are read off.
package measurement;

public final class MeasurementFlags {
    public static final Object flags = new Object();

    private MeasurementFlags() {
    }
}
