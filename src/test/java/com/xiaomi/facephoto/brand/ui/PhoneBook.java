/*
 * A fake contacts provider for job tests. install() clears a static list and registers the class
 * under the contacts authority, and add() appends contacts to that list. query() answers two kinds
 * of request. A contacts/<id> path returns that one contact. Any other path returns the contact
 * whose id is the first selection argument, or every contact when there are no arguments.
 * install() must run before add(), because it clears the list.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.Robolectric;

/** The phone's contacts for job tests: contacts (contacts/<id>) and their numbers (data/phones), one number each. */
public class PhoneBook extends ContentProvider {
    /**
     * Each entry is {id, name, phone}. The list is static, so rows added by the tests reach
     * whatever provider instance Robolectric creates.
     */
    private static final List<String[]> contacts = new ArrayList<>();

    /** Installs an empty book as the contacts provider. */
    public static void install() {
        contacts.clear();
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    /** Adds a contact with one number; returns the Uri the contacts app hands back when it is picked. */
    public static Uri add(String name, String phone) {
        // Ids are 1-based positions: the first add gets "1" and returns contacts/1, and the second
        // gets "2".
        contacts.add(new String[]{String.valueOf(contacts.size() + 1), name, phone});
        return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contacts.size()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        List<String> all = Arrays.asList(columns);
        // Rows carry only the columns the caller asked for, or all five when the projection is
        // null.
        MatrixCursor c = new MatrixCursor(projection != null ? projection : columns);
        // A contacts/ path picks one contact by its last segment. Any other path, such as a phone
        // query, matches on args[0], or keeps every row when no args are given.
        boolean one = uri.getPath().startsWith("/contacts/");
        for (String[] k : contacts) {
            String wanted = one ? uri.getLastPathSegment() : args != null && args.length > 0 ? args[0] : k[0];
            if (!k[0].equals(wanted)) continue;
            // Values in the order of the column array: HAS_PHONE_NUMBER is always "1" and
            // CONTACT_ID repeats the id, so a phone row links back to its contact.
            Object[] values = {k[0], k[1], "1", k[0], k[2]};
            Object[] row = new Object[c.getColumnCount()];
            // Puts each value in the cursor's column order by looking up the column's name in the
            // full list.
            for (int i = 0; i < row.length; i++) row[i] = values[all.indexOf(c.getColumnName(i))];
            c.addRow(row);
        }
        return c;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports that the provider loaded.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
