/*
 * Exposes the phone's contacts to JavaScript in two ways. getContactList asks for READ_CONTACTS
 * through PermissionManager and, once granted, resolves with every phone row. selectContact keeps
 * its promise in selectPromise and opens the system picker. The constructor registers this module
 * for activity results, so onActivityResult can read the chosen row and settle that promise. Both
 * paths turn a cursor row into {name, phone} with toContact, which relies on the column order of
 * PROJECTION.
 */
package com.pd.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.solneria.rn.NativeContactsModuleSpec;
import com.solneria.util.permission.OnBasePermissionGrantedListener;
import com.solneria.util.permission.PermissionManager;

import java.util.List;

/**
 * Phone contacts for JavaScript: the whole list as [{name, phone}], or one {name, phone} chosen in
 * the system contact picker.
 */
public class ContactsNativeModule extends NativeContactsModuleSpec implements ActivityEventListener {

    /**
     * onActivityResult uses this code to tell the picker's result apart from results meant for
     * other screens.
     */
    private static final int REQUEST_SELECT_CONTACT = 4301;

    /**
     * The order of these columns matters: toContact reads index 0 as the name and index 1 as the
     * number.
     */
    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
    };

    /**
     * The promise of the picker call that is still open, or null when none is. It is cleared
     * before it is settled, so a result that comes later with the same request code is ignored.
     */
    private Promise selectPromise;

    public ContactsNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Without this registration onActivityResult is never called and a selectContact promise
        // would never settle.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public void getContactList(ReadableMap page, final Promise promise) {
        Activity activity = getCurrentActivity();
        // The answer arrives through the listener: onGranted runs the query and resolves, while
        // onFail rejects with code "-1".
        PermissionManager.getInstance(activity).requestPermission(new String[]{Manifest.permission.READ_CONTACTS},
                new OnBasePermissionGrantedListener(activity) {
                    @Override
                    public void onGranted() {
                        WritableArray contacts = Arguments.createArray();
                        // The phone data URI has one row per number, so a contact with two numbers
                        // gives two entries. A null cursor gives an empty array, and
                        // try-with-resources closes the cursor.
                        try (Cursor cursor = getReactApplicationContext().getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null)) {
                            while (cursor != null && cursor.moveToNext()) {
                                contacts.pushMap(toContact(cursor));
                            }
                        }
                        promise.resolve(contacts);
                    }

                    @Override
                    public void onFail(List<String> deniedList) {
                        super.onFail(deniedList);
                        promise.reject("-1", "权限获取失败");
                    }
                });
    }

    @Override
    public void selectContact(ReadableMap page, Promise promise) {
        Activity activity = getCurrentActivity();
        // With no current activity the picker cannot be started, so the call is rejected at once
        // with "-1".
        if (activity == null) {
            promise.reject("-1", "无法打开通讯录");
            return;
        }
        selectPromise = promise;
        try {
            // ACTION_PICK on the phone URI lets the user choose a single number row; the URI that
            // comes back points at that row.
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
                    REQUEST_SELECT_CONTACT);
        } catch (ActivityNotFoundException e) {
            // Cleared so that a later result cannot settle a promise that has already been
            // rejected here.
            selectPromise = null;
            promise.reject("-1", "无法打开通讯录");
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Returns early for other request codes, and also when a result arrives with no call
        // waiting for it.
        if (requestCode != REQUEST_SELECT_CONTACT || selectPromise == null) {
            return;
        }
        // The promise is taken and the field cleared before anything else, so each promise is
        // settled only once.
        Promise promise = selectPromise;
        selectPromise = null;
        Uri uri = data == null ? null : data.getData();
        // A cancelled picker, or one that returns no URI, rejects with "-2". A row that cannot be
        // read rejects with "-3" further down.
        if (resultCode != Activity.RESULT_OK || uri == null) {
            promise.reject("-2", "未选择联系人");
            return;
        }
        // The chosen row is queried with the same PROJECTION so that toContact finds the name and
        // the number at the same indexes.
        try (Cursor cursor = getReactApplicationContext().getContentResolver().query(uri, PROJECTION, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                promise.resolve(toContact(cursor));
            } else {
                promise.reject("-3", "未读取到联系人");
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    /**
     * Reads the columns by position. A null column value is put into the map as null.
     */
    private static WritableMap toContact(Cursor cursor) {
        WritableMap contact = Arguments.createMap();
        contact.putString("name", cursor.getString(0));
        contact.putString("phone", cursor.getString(1));
        return contact;
    }
}
