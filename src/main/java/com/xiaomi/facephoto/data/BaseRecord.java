/*
 * Base for annotated records: toContentValues builds values from fields via DatabaseHelper, and
 * subclasses override onColumnDataAssign to take over columns.
 */
package com.xiaomi.facephoto.data;

import android.content.ContentValues;

public abstract class BaseRecord {
    @SuppressWarnings("UnusedDeclaration")
    protected boolean onColumnDataAssign(String colName, Object value) {
        return false;
    }

    public ContentValues toContentValues() {
        return DatabaseHelper.createContentValuesAnnotated(this);
    }
}
