/*
 * Supplies the PermissionBean passed as "data". It also remembers, for the lifetime of this
 * presenter, which permissions were denied with no rationale offered.
 */
package app.presenter.permission;

import com.ralrivia.tool.bean.permission.PermissionBean;

import app.presenter.BasePresenter;
import app.view.permission.PermissionView;

import java.util.HashSet;
import java.util.Set;

public class PermissionPresenter extends BasePresenter<PermissionView> {
    public Set<String> neverAskAgain = new HashSet<>();

    public PermissionBean loadPermissionBean() {
        return arguments.getParcelable("data");
    }

    /**
     * 被拒后系统不再给出说明，即用户选了不再询问。
     */
    public void onPermissionDenied(String permission, boolean showRationale) {
        // Denials that still allow a rationale are not recorded, and adding a permission that is
        // already stored changes nothing.
        if (!showRationale) {
            neverAskAgain.add(permission);
        }
    }

    public boolean isNeverAskAgain(String permission) {
        return neverAskAgain.contains(permission);
    }
}
