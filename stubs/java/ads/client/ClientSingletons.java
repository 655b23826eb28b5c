// Stand-in for the Google Mobile Ads SDK's client singletons, as CompatUtils touches its utilities.
package ads.client;

public class ClientSingletons {
    public static final ClientSingletons instance = new ClientSingletons();

    public final Object util = new Object();
}
