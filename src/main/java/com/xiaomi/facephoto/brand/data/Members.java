/*
 * Gson-mapped wrapper around a list of member strings read from the "members" key. Its clone is
 * shallow, so the copy and its source share one list.
 */
package com.xiaomi.facephoto.brand.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Members implements Cloneable {
   @SerializedName("members")
   private ArrayList<String> mMembers = new ArrayList<String>();

   public ArrayList<String> getMembers() {
        return mMembers;
    }

    public void setMembers(ArrayList<String> members) {
        mMembers = members;
    }

   @Override
    public Members clone() {
        Members o = null;
        try {
            o = (Members)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
       return o;
   }
}
