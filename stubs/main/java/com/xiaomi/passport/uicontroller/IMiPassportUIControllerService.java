package com.xiaomi.passport.uicontroller;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.data.MiLoginResult;
import com.xiaomi.accountsdk.account.data.NotificationAuthResult;
import com.xiaomi.accountsdk.account.data.NotificationLoginEndParams;
import com.xiaomi.accountsdk.account.data.PasswordLoginParams;
import com.xiaomi.accountsdk.account.data.Step2LoginParams;

/**
 * Stand-in for the passport SDK's AIDL interface of the UI controller service. Only a service in
 * the same process is reachable: asInterface finds the local Stub, otherwise it returns null.
 */
public interface IMiPassportUIControllerService extends IInterface {
    MiLoginResult loginByPassword(PasswordLoginParams params) throws RemoteException;

    MiLoginResult onNotificationLoginEnd(NotificationLoginEndParams params) throws RemoteException;

    MiLoginResult loginByStep2(Step2LoginParams params) throws RemoteException;

    void addOrUpdateAccountManager(AccountInfo accountInfo) throws RemoteException;

    NotificationAuthResult onNotificationAuthEnd(String stsUrl) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this class has no onTransact override and no Proxy class, so
     * transactions sent from another process are not dispatched to these methods.
     */
    abstract class Stub extends android.os.Binder implements IMiPassportUIControllerService {
        private static final String DESCRIPTOR = "com.xiaomi.passport.uicontroller.IMiPassportUIControllerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMiPassportUIControllerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMiPassportUIControllerService ? (IMiPassportUIControllerService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
