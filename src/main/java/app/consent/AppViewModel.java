/*
 * Android view model bound to the application; it adds no state or behavior of its own.
 */
package app.consent;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public final class AppViewModel extends AndroidViewModel {
	public AppViewModel(final Application application) {
		super(application);
	}
}
