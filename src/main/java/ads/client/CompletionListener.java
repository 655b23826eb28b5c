/*
 * Callback with a single no-argument onComplete method that returns nothing.
 */
package ads.client;

public interface CompletionListener {
    void onComplete();
}
