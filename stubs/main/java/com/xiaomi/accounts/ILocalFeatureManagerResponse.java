package com.xiaomi.accounts;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the account app's AIDL callback of a local-feature request. There is no account
 * app: asInterface only finds a callback in the same process, otherwise it returns null.
 */
public interface ILocalFeatureManagerResponse extends IInterface {
    void onResult(Bundle result) throws RemoteException;

    void onError(int errorCode, String errorMessage) throws RemoteException;

    abstract class Stub extends android.os.Binder implements ILocalFeatureManagerResponse {
        private static final String DESCRIPTOR = "com.xiaomi.accounts.ILocalFeatureManagerResponse";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILocalFeatureManagerResponse asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ILocalFeatureManagerResponse ? (ILocalFeatureManagerResponse) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
