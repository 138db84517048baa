/*
 * Orders ContactsViewModel.Contact entries alphabetically by the pinyin spelling of their display
 * names. Entries with a null contact, a null userCard, an empty name or an empty spelling sort
 * after all others, and two such entries compare equal. Spellings are compared one character at a
 * time, ignoring case. Any non-letter counts as '#', which sorts after every letter, and a
 * spelling that is a prefix of the other comes first.
 */
package com.xiaomi.facephoto.brand;

import android.text.TextUtils;

import com.xiaomi.facephoto.brand.ui.ContactsViewModel;
import com.xiaomi.facephoto.brand.ui.sortlistview.CharacterParser;
import com.xiaomi.facephoto.brand.util.BrandUtils;

import java.util.Comparator;

/**
 * 通讯录按照字母排序比较
 *
 */
public class ContactComparator implements Comparator {

    /**
     * Both arguments are cast unchecked, so a list holding anything other than Contact throws
     * ClassCastException.
     */
    @Override
    public int compare(Object l, Object r) {
        ContactsViewModel.Contact left = (ContactsViewModel.Contact) l;
        ContactsViewModel.Contact right = (ContactsViewModel.Contact) r;
        return compareAtoZ(left, right);
    }

    /**
     * 按字母顺序排序
     */
    private int compareAtoZ(ContactsViewModel.Contact left, ContactsViewModel.Contact right) {
        int ret = 0;
        if (left == null && right == null) {
            return ret;
        } else if (left == null) {
            return 1;
        } else if (right == null) {
            return -1;
        }
        if (left.userCard == null && right.userCard == null) {
            return ret;
        } else if (left.userCard == null) {
            return 1;
        } else if (right.userCard == null) {
            return -1;
        }

        String nameL =
                BrandUtils.getDisplayMiliaoName(left.userCard, left.userCard.getUserId());
        String nameR =
                BrandUtils.getDisplayMiliaoName(right.userCard, right.userCard.getUserId());

        if (TextUtils.isEmpty(nameL) && TextUtils.isEmpty(nameR)) {
            return ret;
        } else if (TextUtils.isEmpty(nameL)) {
            return 1;
        } else if (TextUtils.isEmpty(nameR)) {
            return -1;
        }

        // CharacterParser turns names that may contain Chinese characters into letters, so they
        // sort alongside Latin names.
        String pinyinL = CharacterParser.getInstance().getSpelling(nameL);
        String pinyinR = CharacterParser.getInstance().getSpelling(nameR);

        if (TextUtils.isEmpty(pinyinL) && (TextUtils.isEmpty(pinyinR))) {
            return ret;
        } else if (TextUtils.isEmpty(pinyinL)) {
            return 1;
        } else if (TextUtils.isEmpty(pinyinR)) {
            return -1;
        }

        int count = 0;
        while (true) {
            // When both spellings run out together every position matched, so the loop exits with
            // ret still 0.
            if (count == pinyinL.length() && count == pinyinR.length()) {
                break;
            } else if (count == pinyinL.length()) {
                return -1;
            } else if (count == pinyinR.length()) {
                return 1;
            }

            String l = pinyinL.substring(count, count + 1).toUpperCase();
            String r = pinyinR.substring(count, count + 1).toUpperCase();
            // Example: "2b" against "ab" gives '#' against 'A', which returns 1, so the name
            // starting with a digit sorts later.
            if (!l.matches("[A-Z]")) {
                l = "#";
            }
            if (!r.matches("[A-Z]")) {
                r = "#";
            }

            if (!l.equals(r)) {
                if (l.equals("#")) {
                    ret = 1;
                } else if (r.equals("#")) {
                    ret = -1;
                } else {
                    // Only the sign matters here, for example 'B' - 'D' = -2 puts the left contact
                    // first.
                    ret = l.charAt(0) - r.charAt(0);
                }
                break;
            } else {
                ret = 0;
                count++;
            }
        }

        return ret;
    }
}
