package com.xiaomi.accountsdk.activate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the SIM activation service's AIDL interface. There is no activation service:
 * asInterface only finds a service published in the same process, otherwise it returns null.
 */
public interface IActivateService extends IInterface {
    void startActivateSim(int simIndex, int activateMethod, String phoneOrCode, String xiaomiAccountPassword,
            IActivateServiceResponse response, int activateFeature, boolean smsSendingConfirmed)
            throws RemoteException;

    void getActivateInfo(int simIndex, IActivateServiceResponse response) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IActivateService {
        private static final String DESCRIPTOR = "com.xiaomi.accountsdk.activate.IActivateService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IActivateService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IActivateService ? (IActivateService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
