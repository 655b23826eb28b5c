// Stand-in for Play Core's app-update manager interface (AppUpdateManager), as PickerDialogClickListener's update kind
// casts its target to it.
package com.google.android.play.core.appupdate;

public interface b_2 {
}
