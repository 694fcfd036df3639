/*
 * Shows, for each permission group in a PermissionBean, whether it is granted, plus a help link.
 * It closes itself only when every required group is granted. setPermissionBean must be called
 * before refreshStatus. refreshStatus rebuilds the list from the current grants and, once the
 * required groups pass, dismisses and calls onAgreeClick. Subclasses supply what the help link and
 * agreement do.
 */
package app.dialog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralrivia.tool.bean.permission.PermissionBean;
import com.ralrivia.tool.bean.permission.PermissionItemBean;
import com.tencent.letsgojygj.R;

/**
 * 权限说明：列出各项权限及是否已授权。必需的权限全部授权后关闭并调用 onAgreeClick。
 */
public abstract class PermissionDialog extends ConfirmDialog {
    public PermissionBean permissionBean;
    public LinearLayout itemsLayout;

    public PermissionDialog(Context context) {
        super(context);
        // 申请权限期间保持显示，由 refreshStatus 决定何时关闭
        dismissOnClick = false;
        setTitle(R.string.dlg_permission_title);
        // Because dismissOnClick is off, cancel also leaves the dialog open unless a negative
        // listener dismisses it.
        setNegativeText(R.string.dlg_cancel);
        setPositiveText(R.string.dlg_permission_agree);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(itemsLayout);
    }

    public abstract void onHelpClick();

    public abstract void onAgreeClick();

    public void setPermissionBean(PermissionBean bean) {
        permissionBean = bean;
        showItems();
    }

    private boolean isGranted(PermissionItemBean item) {
        // A group counts as granted only if all of its permissions are; a group with an empty list
        // counts as granted.
        for (String permission : item.permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void showItems() {
        // Rebuilt from scratch on every call, so repeated refreshes do not pile up rows.
        itemsLayout.removeAllViews();
        for (PermissionItemBean item : permissionBean.items) {
            TextView textView = new TextView(getContext());
            textView.setText(getContext().getString(item.nameRes) + "：" + getContext().getString(isGranted(item) ? R.string.text_permission_granted : R.string.text_permission_denied));
            itemsLayout.addView(textView);
        }
        TextView helpView = new TextView(getContext());
        helpView.setId(R.id.dialog_permission_help);
        helpView.setText(R.string.dlg_permission_help);
        helpView.setTextColor(getContext().getResources().getColor(R.color.color_accent));
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHelpClick();
            }
        });
        itemsLayout.addView(helpView);
    }

    /**
     * 重新读取授权状态。requested 为 true 表示刚收到申请结果，false 表示从设置页返回。
     */
    public void refreshStatus(boolean requested) {
        showItems();
        for (PermissionItemBean item : permissionBean.items) {
            // Optional groups never block; a single denied required group keeps the dialog open.
            if (item.required && !isGranted(item)) {
                return;
            }
        }
        // Dismissed before onAgreeClick, so the callback runs with the dialog already closed.
        dismiss();
        onAgreeClick();
    }
}
