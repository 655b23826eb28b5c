/*
 * Listener that receives the ConnectionResult when a connection attempt fails.
 */
package app.connection;

import com.google.android.gms.common.ConnectionResult;

public interface OnConnectionFailedListener {
	void onConnectionFailed(ConnectionResult connectionResult);
}
