/*
 * Holds one contact row for the sorted list: a user id, a phone number, a display name and the
 * sortLetters key that PinyinComparator orders by. Both equality and hashing use all four fields.
 */
package com.xiaomi.facephoto.brand.ui.sortlistview;

public class SortModel {

    private String userId;
    private String phoneNum;
    private String name;
    private String sortLetters; // 显示拼音的首字母

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 7;
        // The hash starts at 7 and folds in name, phoneNum, sortLetters and userId in that order
        // with multiplier 31. A null field adds 0, so hashing never throws on nulls.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((phoneNum == null) ? 0 : phoneNum.hashCode());
        result = prime * result + ((sortLetters == null) ? 0 : sortLetters.hashCode());
        return result = prime * result + ((userId == null) ? 0 : userId.hashCode());
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (obj.getClass() != getClass())
            return false;

        boolean result = false;
        final SortModel other = (SortModel) obj;
        // Every field on this side must be non-null and equal to the same field on the other side.
        // A null field here makes the result false even when the other field is also null, so such
        // an object equals only its own instance.
        if ((name != null) && name.equals(other.name)) {
            if ((phoneNum != null) && phoneNum.equals(other.phoneNum)) {
                if ((sortLetters != null) && sortLetters.equals(other.sortLetters)) {
                    if ((userId != null) && userId.equals(other.userId)) {
                        result = true;
                    }
                }
            }
        }
        
        return result;
    }
}
