/*
 * Binder interface for delivering an activation service's reply as either a result Bundle or an
 * error code with a message. Stub is the receiving side: onTransact checks the interface token,
 * unpacks the Parcel by transaction code and calls the implementer's onResult or onError. Proxy is
 * the sending side that asInterface returns for a binder from another process. It packs arguments
 * in the same order and issues one-way transactions, so the caller does not wait for a reply.
 */
package com.xiaomi.accountsdk.activate;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IActivateServiceResponse extends IInterface {
    void onError(int errorCode, String errorMessage) throws RemoteException;

    void onResult(Bundle bundle) throws RemoteException;
    
    public abstract static class Stub extends Binder implements IActivateServiceResponse {
        private static final String DESCRIPTOR = "com.xiaomi.accountsdk.activate.IActivateServiceResponse";
        /**
         * These codes must match the literals Proxy passes to transact, 2 for errors and 1 for
         * results.
         */
        static final int TRANSACTION_onError = 2;

        static final int TRANSACTION_onResult = 1;

        private static class Proxy implements IActivateServiceResponse {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onResult(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A leading int says whether a Bundle follows (1 then the Bundle, or 0 for
                    // null); onTransact reads the same flag to rebuild null.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 1 makes the call one-way, which is why no reply Parcel is passed.
                    this.mRemote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public void onError(int errCode, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(errCode);
                    data.writeString(msg);
                    // Argument order, int then string, must match the reads in onTransact.
                    this.mRemote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the Stub itself when the binder lives in this process, skipping Parcel
         * marshalling; otherwise it wraps the binder in a Proxy, and a null binder gives null.
         */
        public static IActivateServiceResponse asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IActivateServiceResponse)) {
                return new Proxy(obj);
            }
            return (IActivateServiceResponse) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onResult:
                    data.enforceInterface(DESCRIPTOR);
                    onResult(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    int errCode = data.readInt();
                    String msg = data.readString();
                    onError(errCode, msg);
                    return true;
                // Answers a descriptor query by writing DESCRIPTOR into reply, so reply must be
                // non-null for this code.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Unknown codes fall through to Binder's own handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
