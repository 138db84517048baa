/*
 * Wraps an IActivateServiceResponse callback so it can be written into a Parcel. Only the
 * callback's binder is written, and CREATOR rebuilds the wrapper from it.
 */
package com.xiaomi.accountsdk.activate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable wrapper of a callback for activate result
 */
public class ActivateServiceResponse implements Parcelable {
    public static final Creator<ActivateServiceResponse> CREATOR = new Creator<ActivateServiceResponse>() {

        @Override
        public ActivateServiceResponse createFromParcel(Parcel source) {
            return new ActivateServiceResponse(source);
        }

        @Override
        public ActivateServiceResponse[] newArray(int size) {
            return new ActivateServiceResponse[size];
        }

    };
    private IActivateServiceResponse mResponse;

    public ActivateServiceResponse(IActivateServiceResponse response) {
        this.mResponse = response;
    }

    public ActivateServiceResponse(Parcel parcel) {
        // Must mirror writeToParcel by reading exactly one strong binder.
        this.mResponse = IActivateServiceResponse.Stub.asInterface(parcel.readStrongBinder());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mResponse must not be null here, because asBinder is called on it directly.
        dest.writeStrongBinder(mResponse.asBinder());
    }
}
