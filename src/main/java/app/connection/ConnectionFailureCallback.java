/*
 * Single-method callback that receives a Play services ConnectionResult.
 */
package app.connection;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailureCallback {
	void onResult(ConnectionResult result);
}
