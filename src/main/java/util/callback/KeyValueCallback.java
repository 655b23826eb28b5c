/*
 * Callback that receives one string key and its string value per call.
 */
package util.callback;

public interface KeyValueCallback {
	public void accept(String key, String value);
}
