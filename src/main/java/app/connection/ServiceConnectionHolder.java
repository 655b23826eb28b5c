package app.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executor;

/**
 * Keeping track of a ServiceConnection.
 */
public final class ServiceConnectionHolder implements ServiceConnection {
    
	/**
	 * The connection config, also used as the object of the timeout message.
	 */
	public final ServiceConfig config;
	
	/**
	 * The ComponentName from the last call to onServiceConnected or onServiceDisconnected.
	 */
	public ComponentName componentName;

	/**
	 * 1 = connected, 2 = disconnected, 3 = binding.
	 */
	public int state;
	
	/**
	 * The service IBinder after onServiceConnected, null after onServiceDisconnected.
	 */
	public IBinder binder;
	/**
	 * True only while the last bindService call succeeded.
	 */
	public boolean bound;
	
	/**
	 * ServiceConnection listeners that receive the forwarded callbacks.
	 */
	public final HashMap listeners;
	
	/**
	 * A reference to the parent.
	 */
	public final ConnectionRegistry parent;
	
	/**
	 * Starts disconnected (state 2) with no listeners.
	 */
	public ServiceConnectionHolder(ConnectionRegistry parent, ServiceConfig config) {
		this.parent = parent;
		this.config = config;
		this.listeners = new HashMap();
		this.state = 2;
	}
	
	/**
	 * Binds the service described by the config and schedules a timeout message when binding succeeds.
	 */
	public final void bind(String intent, Executor executor) {
		// Marked binding before the call, so state reads 3 while the bind is in progress.
		state = 3;
		
		// Allow unsafe intent launches while binding on API 31 and later.
		StrictMode.VmPolicy vmPolicy = StrictMode.getVmPolicy();
		boolean canUnsafeIntentLaunch = Build.VERSION.SDK_INT >= 31;
		
		if (canUnsafeIntentLaunch) {
			// Builds a copy of the current policy, so every other setting stays the same.
			StrictMode.VmPolicy vmPolicy2 = new StrictMode.VmPolicy.Builder(vmPolicy).permitUnsafeIntentLaunch().build();
			StrictMode.setVmPolicy(vmPolicy2);
		}
		
		try {
			bound = parent.connector.bindService(parent.context, intent, config.createIntent(parent.context), this, config.flags, executor);
			
			if (bound) {
				// Message 1 carries config as its object, so the connect and disconnect callbacks
				// can remove this exact timeout.
				Message msg = parent.handler.obtainMessage(1, config);
				parent.handler.sendMessageDelayed(msg, parent.timeoutMillis);
			} else {
				state = 2;
				
				try {
					// Unbinds even after a failed bind; IllegalArgumentException is thrown when
					// nothing was registered and is ignored.
					parent.connector.unbind(parent.context, this);
				} catch (IllegalArgumentException unused) {
				}
			}
		} finally {
			// The original policy is put back even if binding throws.
			StrictMode.setVmPolicy(vmPolicy);
		}
	}
	
	@Override // android.content.ServiceConnection
	public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		// Holds the registry lock so listeners and state change together.
		synchronized (parent.lock) {
			parent.handler.removeMessages(1, config);
			this.binder = iBinder;
			this.componentName = componentName;
			Iterator it = listeners.values().iterator();
			
			while (it.hasNext()) {
				((ServiceConnection) it.next()).onServiceConnected(componentName, iBinder);
			}
			
			// Set after listeners run, so during their callbacks state still reads the previous
			// value.
			state = 1;
		}
	}
	
	@Override // android.content.ServiceConnection
	public final void onServiceDisconnected(ComponentName componentName) {
		synchronized (parent.lock) {
			parent.handler.removeMessages(1, config);
			this.binder = null;
			this.componentName = componentName;
			Iterator it = listeners.values().iterator();
			
			while (it.hasNext()) {
				((ServiceConnection) it.next()).onServiceDisconnected(componentName);
			}
			
			// Returns to disconnected, which may be followed later by a fresh connect.
			state = 2;
		}
	}
}
