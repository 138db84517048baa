/*
 * Immutable column description holding an index, a name and a type string, built only by
 * subclasses or code in this package.
 */
package com.xiaomi.facephoto.util;

public class TableColumn {
    public final int mIndex;
    public final String mName;
    public final String mColumType;

    protected TableColumn(int index, String name, String type) {
        mIndex = index;
        mName = name;
        mColumType = type;
    }
}
