/*
 * Holds a user's id, phone number, people id and name. Gson maps the JSON keys named in
 * SerializedName onto the m-prefixed fields.
 */
package com.xiaomi.facephoto.brand.data;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("userId")
    private String mUserId;

    @SerializedName("phoneNumber")
    private String mPhoneNumber;

    @SerializedName("peopleId")
    private String mPeopleId;

    @SerializedName("name")
    private String mName;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public String getPeopleId() {
        return mPeopleId;
    }

    public void setPeopleId(String peopleId) {
        mPeopleId = peopleId;
    }

    public String getName() {
        return mName;
    }

    /**
     * Writes the field read by getName; the setter's name differs from the getter's.
     */
    public void setPeopleName(String name) {
        mName = name;
    }
}
