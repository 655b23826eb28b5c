/*
 * Adds nothing to AdInfo and only inherits its ad state getters.
 */
package ads.callbacks;

public interface ExtendedAdInfo extends AdInfo {
}
