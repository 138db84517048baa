/*
 * Orders SortModel entries by sortLetters: equal letters tie, "*" goes before every other letter,
 * "#" goes after every other letter, and all other pairs use String.compareTo.
 */
package com.xiaomi.facephoto.brand.ui.sortlistview;

import java.util.Comparator;

/**
 * 拼音比较器
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        int result = 0;

        // Both sortLetters must be non-null, because equals and compareTo are called on them
        // directly.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            result = 0;
        } else if (o2.getSortLetters().equals("#")) {
            result -= 1;
        } else if (o1.getSortLetters().equals("#")) {
            result += 1;
        } else if (o2.getSortLetters().equals("*")) {
            result += 1;
        } else if (o1.getSortLetters().equals("*")) {
            result -= 1;
        } else {
            result = o1.getSortLetters().compareTo(o2.getSortLetters());
        }

        return result;
    }

}
