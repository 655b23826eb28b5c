// Stand-in for an internal interface of the Google Mobile Ads SDK's measurement library that CompatUtils implements.
package measurement;

public interface MeasurementTask {
    void zza_4();
}
