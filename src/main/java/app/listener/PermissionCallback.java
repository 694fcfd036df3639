package app.listener;

import android.os.RemoteException;

import app.core.OnCheckPermissionResultListener;

/**
 * 权限回调：只需实现 onCheckPermissionSuccess。
 */
public abstract class PermissionCallback extends OnCheckPermissionResultListener.OnCheckPermissionResultListenerStub {

    @Override
    public void onCheckPermissionFail() throws RemoteException {
    }
}
