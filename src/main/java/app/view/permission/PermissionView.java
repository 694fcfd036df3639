/*
 * Marker contract for the permission page; it adds nothing to BaseView's callbacks.
 */
package app.view.permission;

import app.view.BaseView;

public interface PermissionView extends BaseView {
}
