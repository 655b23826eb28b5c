/*
 * Abstract client base that implements FreeGroup and passes null and 0 to ClientBase.
 */
package app.connection;

import app.base.ClientBase;

public abstract class BaseConnectionClient extends ClientBase implements FreeGroup {

	protected BaseConnectionClient() {
		super(null, 0);
	}
}
