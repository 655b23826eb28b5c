// Stand-in for an internal interface of the Google Mobile Ads SDK's measurement library that CompatUtils implements:
// a flag value for a key, or the default.
package measurement;

public interface FlagSupplier {
    String a(String key, String defaultValue);
}
