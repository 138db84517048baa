/*
 * Wraps a remote ILocalFeatureManagerResponse binder so it can travel in a Bundle as a Parcelable
 * and deliver a result or an error back to the caller. Only the binder is written to the parcel,
 * and reading turns it back into the interface through Stub.asInterface. A RemoteException from
 * either call is ignored, so a caller that has gone away does not stop the login flow.
 */
package com.xiaomi.passport.LocalFeatures;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.xiaomi.accounts.ILocalFeatureManagerResponse;

public class LocalFeaturesManagerResponse implements Parcelable {

    /**
     * Needed for Bundle.getParcelable to rebuild the wrapper, as GetStsUrlFragment does.
     */
    public static final Creator<LocalFeaturesManagerResponse> CREATOR = new Creator<LocalFeaturesManagerResponse>() {
        @Override
        public LocalFeaturesManagerResponse createFromParcel(Parcel source) {
            return new LocalFeaturesManagerResponse(source);
        }

        @Override
        public LocalFeaturesManagerResponse[] newArray(int size) {
            return new LocalFeaturesManagerResponse[size];
        }
    };
    private ILocalFeatureManagerResponse mLocalFeatureManagerResponse;

    public LocalFeaturesManagerResponse(Parcel parcel){
        // Gets a proxy, or the local object when the binder lives in the same process.
        mLocalFeatureManagerResponse = ILocalFeatureManagerResponse.Stub.asInterface(parcel.readStrongBinder());
    }
    public void onResult(Bundle bundle){
        try {
            // Any RemoteException here is dropped, so the sender gets no sign of failure.
            mLocalFeatureManagerResponse.onResult(bundle);
        } catch (RemoteException e){
            // ignore
        }
    }
    public void onError(int errorCode, String errorMsg){
        try {
            mLocalFeatureManagerResponse.onError(errorCode,errorMsg);
        } catch (RemoteException e){
            // ignore
        }
    }
    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds a binder and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the same binder that the Parcel constructor reads back.
        dest.writeStrongBinder(mLocalFeatureManagerResponse.asBinder());
    }
}
