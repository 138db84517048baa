/*
 * Adds a selection flag, false by default, to a photo record; the flag carries no CursorColumn
 * annotation.
 */
package com.xiaomi.facephoto.data;

public class DisplayPhotoRecord extends PhotoRecord {
    private boolean isSelected = false;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
