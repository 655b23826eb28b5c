/*
 * Callbacks for a connection becoming established or suspended with an integer cause.
 */
package app.connection;

public interface ConnectionCallbacks {
	void onConnected();

	void onConnectionSuspended(int causeCode);
}
