/*
 * Forwards connection outcomes to the resultCallback of the ConnectionClient it wraps, which it
 * also passes to the StickerGroup constructor with a null third argument. A failure passes its
 * ConnectionResult through unchanged.
 */
package app.connection;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionFailureHandler extends StickerGroup {

    public final ConnectionClient client;

    public ConnectionFailureHandler(ConnectionClient client, int id) {
        super(client, id, null);
        this.client = client;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        ConnectionClient connectionClient = this.client;
        connectionClient.resultCallback.onResult(connectionResult);
        System.currentTimeMillis();
    }

    /**
     * A rejection is reported as RESULT_SUCCESS and returns true.
     */
    @Override
    public final boolean onConnectionRejected() {
        this.client.resultCallback.onResult(ConnectionResult.RESULT_SUCCESS);
        return true;
    }
}
