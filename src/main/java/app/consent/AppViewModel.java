package app.consent;

import android.app.Application;

import androidx.lifecycle.a_2;

/**
 * A view model that only forwards the application to its superclass.
 */
public final class AppViewModel extends a_2 {
	public AppViewModel(final Application application) {
		super(application);
	}
}
