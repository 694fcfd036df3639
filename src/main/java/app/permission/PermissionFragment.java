/*
 * Translucent page that shows a PermissionDialog for one PermissionBean and runs the runtime
 * permission flow behind it. startPermissionPage puts the bean into the launch intent, and onEnter
 * obtains it from the presenter and builds the dialog. The positive button either requests the
 * required permissions or, when the presenter reports one as never-ask-again, opens the app's
 * system settings page. Denials are passed to the presenter, and the dialog status is refreshed
 * both after a request result and on the onResume that follows a trip to settings. The agree
 * button runs the bean's callback and closes the page.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.ralrivia.tool.bean.permission.PermissionBean;
import com.ralrivia.tool.bean.permission.PermissionItemBean;

import app.dialog.PermissionDialog;
import app.manager.DialogManager;
import app.navigation.Navigator;
import app.presenter.permission.PermissionPresenter;
import app.ui.base.BaseFragment;
import app.util.PermissionTracker;
import app.view.permission.PermissionView;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends BaseFragment<PermissionPresenter> implements PermissionView {
    /**
     * Request code for the runtime permission request made from the dialog's positive button.
     */
    public static final int REQUEST_PERMISSIONS = 1573;
    /**
     * Request code for the settings page; its return is detected through waitingForSettings in
     * onResume, not through a result callback.
     */
    public static final int REQUEST_APP_SETTINGS = 101;
    public PermissionBean permissionBean;
    public PermissionDialog dialog;
    /**
     * Set by openAppSettings and cleared by the next onResume, so only the resume that follows the
     * settings page refreshes the dialog.
     */
    public boolean waitingForSettings = false;

    public static void startPermissionPage(Context context, PermissionBean bean) {
        Intent intent = new Intent();
        // The bean travels in the "data" extra together with the title and translucency flags for
        // the hosted page.
        intent.putExtra("data", bean);
        intent.putExtra("has_title", false);
        intent.putExtra("f_translucent", 1);
        Navigator.startActivity(context, PermissionFragment.class, intent);
    }

    @Override
    public String getPageName() {
        return "PermissionFragment";
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View view) {
        super.onViewCreated(inflater, view);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        permissionBean = presenter.loadPermissionBean();
        dialog = new PermissionDialog(activity) {
            @Override
            public void onHelpClick() {
                // Reports the bean's tag, read at click time, to PermissionTracker.
                PermissionTracker.getInstance().report(permissionBean.tag);
            }

            @Override
            public void onAgreeClick() {
                // Any exception from the callback, including the declared RemoteException, is
                // caught and printed, so finishPage still runs.
                if (null != permissionBean && null != permissionBean.callback) {
                    try {
                        permissionBean.callback.onCheckPermissionSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finishPage();
            }
        };
        dialog.setPermissionBean(permissionBean);
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finishPage();
            }
        });
        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the selected permissions, or opens the app settings when one can no longer be asked for.
                List<String> requestPermissions = new ArrayList<>();
                // Starts true and is ANDed per permission, so one never-ask-again permission sends
                // the user to settings; for example, required A shows a rationale and is skipped,
                // while B shows none and the presenter marks it never-ask-again, so canRequest
                // ends false.
                boolean canRequest = true;
                for (PermissionItemBean item : permissionBean.items) {
                    // Only items marked required contribute; if none are required, the tap neither
                    // requests anything nor opens settings.
                    if (item.required) {
                        for (String permission : item.permissions) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                                canRequest = canRequest & !presenter.isNeverAskAgain(permission);
                            }
                        }
                        requestPermissions.addAll(item.permissions);
                    }
                }
                if (!canRequest) {
                    openAppSettings(activity);
                } else if (!requestPermissions.isEmpty()) {
                    ActivityCompat.requestPermissions(activity, requestPermissions.toArray(new String[]{}), REQUEST_PERMISSIONS);
                }
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        DialogManager.getInstance().show(activity, dialog);
    }

    private void openAppSettings(Activity activity) {
        // Set before launching settings so the onResume after the user comes back refreshes the
        // dialog.
        waitingForSettings = true;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivityForResult(intent, REQUEST_APP_SETTINGS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each denied permission goes to the presenter together with whether the system would
        // still show a rationale for it; granted ones are not reported.
        for (int i = 0; i < grantResults.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                presenter.onPermissionDenied(permission, ActivityCompat.shouldShowRequestPermissionRationale(activity, permission));
            }
        }
        if (dialog != null) {
            // Refreshes with true after a request result, whereas the return from settings
            // refreshes with false.
            dialog.refreshStatus(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the app settings page: refresh the permission state.
        if (waitingForSettings) {
            waitingForSettings = false;
            if (dialog != null) {
                dialog.refreshStatus(false);
            }
        }
    }
}
