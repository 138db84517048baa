package com.xiaomi.accountsdk.account;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the account app's AIDL service interface. There is no account app: asInterface
 * only finds a service published in the same process, otherwise it returns null.
 */
public interface IXiaomiAccountService extends IInterface {
    String getEncryptedUserId(Account account) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IXiaomiAccountService {
        private static final String DESCRIPTOR = "com.xiaomi.accountsdk.account.IXiaomiAccountService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IXiaomiAccountService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IXiaomiAccountService ? (IXiaomiAccountService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
