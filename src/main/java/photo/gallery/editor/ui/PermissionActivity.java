/*
 * Concrete permission screen; all its behaviour comes from BasePermissionActivity.
 */
package photo.gallery.editor.ui;

import app.permission.BasePermissionActivity;

public final class PermissionActivity extends BasePermissionActivity {
}
