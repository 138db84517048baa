/*
 * Reads phone numbers from the system contacts and call log through the content resolver, and
 * keeps the app database's table of numbers already sent. All numbers go through normalize, so a
 * number from contacts, from the call log and from the table compare equal as map keys.
 * CloudTaskManager uses readContacts, getUploadedContacts and saveUploadedContacts to send only
 * numbers not yet in the table. getAskeesInContactsByCallLogFromDB takes names from that same
 * table.
 */
package com.xiaomi.facephoto.brand.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.util.GalleryDBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Phone contacts and call log, and the "contact" table of contacts already uploaded.
 */
public class ContactHelper {
    private static final String TAG = "ContactHelper";
    /**
     * The most distinct call-log numbers that are examined.
     */
    private static final int CALL_LOG_LIMIT = 100;

    public static class KetaContact {
        public String name;
        public String phone;
    }

    /** Every contact phone number once, spaces and dashes removed. */
    public static ArrayList<KetaContact> readContacts(Context context) {
        // The map is keyed by normalized number, so the first name seen for a number wins.
        // Insertion order keeps the provider's row order.
        Map<String, KetaContact> contacts = new LinkedHashMap<String, KetaContact>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (c != null && c.moveToNext()) {
                String phone = normalize(c.getString(1));
                if (!TextUtils.isEmpty(phone) && !contacts.containsKey(phone)) {
                    KetaContact contact = new KetaContact();
                    contact.name = c.getString(0);
                    contact.phone = phone;
                    contacts.put(phone, contact);
                }
            }
        } catch (SecurityException e) {
            // Without the contacts permission the query throws; the method then returns whatever
            // was read before, usually an empty list.
            Log.e(TAG, "readContacts", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return new ArrayList<KetaContact>(contacts.values());
    }

    public static int getContactsCountFromDB() {
        Cursor c = GalleryDBHelper.getInstance().getReadableDatabase().rawQuery("SELECT COUNT(*) FROM contact", null);
        try {
            // COUNT(*) yields one row; the 0 fallback covers a cursor that has none.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Uploaded contacts called lately, newest call first, as askees not asked yet. */
    public static ArrayList<FaceShareManager.Askee> getAskeesInContactsByCallLogFromDB(Context context) {
        Map<String, String> names = getUploadedContacts();
        ArrayList<FaceShareManager.Askee> askees = new ArrayList<FaceShareManager.Askee>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER},
                    null, null, CallLog.Calls.DATE + " DESC");
            List<String> seen = new ArrayList<String>();
            // The limit counts distinct numbers, not rows, including numbers that produce no
            // askee. For example, 150 calls from 40 numbers run to the end of the log with 40
            // seen.
            while (c != null && c.moveToNext() && seen.size() < CALL_LOG_LIMIT) {
                String phone = normalize(c.getString(0));
                if (TextUtils.isEmpty(phone) || seen.contains(phone)) {
                    continue;
                }
                seen.add(phone);
                // A number missing from the contact table passes a null name. The askee is added
                // only when createAskeeByContact returns non-null.
                FaceShareManager.Askee askee = FaceShareManager.Askee.createAskeeByContact(names.get(phone), phone);
                if (askee != null) {
                    // Askees already asked on this device stay in the list but are marked not
                    // visible.
                    askee.visible = !PreferenceHelper.AskeeAskedPref.isLocalAskeeAsked(context, phone);
                    askees.add(askee);
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "read call log", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return askees;
    }

    /** Phone to name of the contacts in the "contact" table. */
    static Map<String, String> getUploadedContacts() {
        Map<String, String> contacts = new HashMap<String, String>();
        // If the table holds a phone twice, the row read last supplies the name.
        Cursor c = GalleryDBHelper.getInstance().getReadableDatabase().rawQuery("SELECT phone, name FROM contact", null);
        try {
            while (c.moveToNext()) {
                contacts.put(c.getString(0), c.getString(1));
            }
        } finally {
            c.close();
        }
        return contacts;
    }

    static void saveUploadedContacts(List<KetaContact> contacts) {
        SQLiteDatabase db = GalleryDBHelper.getInstance().getWritableDatabase();
        // All inserts share one transaction, so they commit together. If anything throws before
        // setTransactionSuccessful, none are kept.
        db.beginTransaction();
        try {
            for (KetaContact contact : contacts) {
                ContentValues values = new ContentValues();
                values.put("phone", contact.phone);
                values.put("name", contact.name);
                values.put("status", "uploaded");
                db.insert("contact", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static String normalize(String phone) {
        // Removes whitespace, dashes and parentheses; for example, "(010) 123-45" becomes
        // "01012345". A null number stays null, and callers skip null or empty results.
        return phone == null ? null : phone.replaceAll("[\\s\\-()]", "");
    }
}
