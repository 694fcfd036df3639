/*
 * Defines a two-method binder callback, success and fail, in the shape of an AIDL interface. A
 * holder of an IBinder converts it with the stub's asInterface: it gets the local stub when both
 * sides share a process, and a proxy otherwise. The proxy writes the descriptor token into a
 * parcel and sends a transaction code. On the receiving side, onTransact checks the token and
 * calls the matching method. When the remote side reports a code as unhandled, the proxy falls
 * back to a default implementation that is shared by the whole process and can be set only once.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnCheckPermissionResultListener extends IInterface
{

    /**
     * Receiving side: subclasses implement the two callbacks, and incoming transactions are
     * dispatched to them by code.
     */
    abstract class OnCheckPermissionResultListenerStub extends Binder implements OnCheckPermissionResultListener
    {
        public static final String DESCRIPTOR = "com.ralrivia.tool.OnCheckPermissionResultListener";

        /**
         * Proxy and stub must use the same codes, since onTransact picks the method only by this
         * number.
         */
        public static final int TRANSACTION_onCheckPermissionSuccess = 1;
        public static final int TRANSACTION_onCheckPermissionFail = 2;

        public OnCheckPermissionResultListenerStub()
        {
            // Registering the descriptor lets queryLocalInterface find this object, so callers in
            // the same process call it directly without parcels.
            attachInterface(this, DESCRIPTOR);
        }

        public static OnCheckPermissionResultListener asInterface(android.os.IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            // A non-null local interface means the binder lives in this process; otherwise calls
            // must go through the proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof OnCheckPermissionResultListener)))
            {
                return ((OnCheckPermissionResultListener) iin);
            }
            return new OnCheckPermissionResultListenerProxy(obj);
        }

        @Override
        public android.os.IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
                // Answers the standard descriptor query so a caller can learn which interface this
                // binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onCheckPermissionSuccess: {
                    // Throws when the token the proxy wrote differs from this descriptor, so a
                    // call meant for another interface is never run.
                    data.enforceInterface(DESCRIPTOR);
                    this.onCheckPermissionSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCheckPermissionFail: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onCheckPermissionFail();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed here go to Binder's handling, which reports them as unhandled by
            // returning false.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The default can be set only once: a second call or a null argument leaves it unchanged
         * and returns false.
         */
        public static boolean setDefaultImpl(OnCheckPermissionResultListener impl)
        {
            if (OnCheckPermissionResultListenerProxy.defaultImpl != null)
            {
                return false;
            }
            if (impl != null)
            {
                OnCheckPermissionResultListenerProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public static OnCheckPermissionResultListener getDefaultImpl()
        {
            return OnCheckPermissionResultListenerProxy.defaultImpl;
        }

        public static class OnCheckPermissionResultListenerProxy implements OnCheckPermissionResultListener
        {
            /**
             * Static, so one fallback serves every proxy in the process.
             */
            public static OnCheckPermissionResultListener defaultImpl;

            public android.os.IBinder remote;

            public OnCheckPermissionResultListenerProxy(android.os.IBinder remote)
            {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder()
            {
                return remote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void onCheckPermissionSuccess() throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous, so it waits for the reply parcel.
                    boolean _status = remote.transact(OnCheckPermissionResultListenerStub.TRANSACTION_onCheckPermissionSuccess, _data, _reply, 0);
                    // A false status means the remote side did not handle the code; only then is
                    // the default implementation used, if one is set.
                    if (!_status && OnCheckPermissionResultListenerStub.getDefaultImpl() != null)
                    {
                        OnCheckPermissionResultListenerStub.getDefaultImpl().onCheckPermissionSuccess();
                        return;
                    }
                    // Rethrows any exception the remote side wrote into the reply; this stub
                    // always writes none.
                    _reply.readException();
                }
                finally
                {
                    // Recycled in finally, so both parcels go back to the pool even when transact
                    // or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCheckPermissionFail() throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(OnCheckPermissionResultListenerStub.TRANSACTION_onCheckPermissionFail, _data, _reply, 0);
                    if (!_status && OnCheckPermissionResultListenerStub.getDefaultImpl() != null)
                    {
                        OnCheckPermissionResultListenerStub.getDefaultImpl().onCheckPermissionFail();
                        return;
                    }
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void onCheckPermissionSuccess() throws RemoteException;

    void onCheckPermissionFail() throws RemoteException;

    /**
     * Default implementation that does nothing.
     */
    class OnCheckPermissionResultListenerNoOp implements OnCheckPermissionResultListener
    {

        @Override
        public android.os.IBinder asBinder()
        {
            // It has no binder, so this object can't be passed to another process.
            return null;
        }

        @Override
        public void onCheckPermissionSuccess() throws RemoteException
        {

        }

        @Override
        public void onCheckPermissionFail() throws RemoteException
        {

        }
    }
}
