/*
 * Gson-mapped list of target users read from the "users" key. getStates joins each user's id in
 * list order with commas, so ids "a" and "b" give "a,b".
 */
package com.xiaomi.facephoto.brand.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TargetUsers {
    @SerializedName("users")
    private List<User> mTargetUsers;

    public List<User> getTargetUsers() {
        return mTargetUsers;
    }

    public void setTargetUsers(List<User> targetUsers) {
        this.mTargetUsers = targetUsers;
    }

    public String getStates() {
        ArrayList<String> list = new ArrayList<>();
        for (User user : getTargetUsers()) {
            list.add(user.getUserId());
        }
        return TextUtils.join(",", list);
    }
}
