/*
 * Base for permission-check callbacks that ignores the failure result, so subclasses only
 * implement the stub's remaining callbacks.
 */
package app.listener;

import android.os.RemoteException;

import app.core.OnCheckPermissionResultListener;

public abstract class PermissionCallback extends OnCheckPermissionResultListener.OnCheckPermissionResultListenerStub {

    @Override
    public void onCheckPermissionFail() throws RemoteException {
    }
}
