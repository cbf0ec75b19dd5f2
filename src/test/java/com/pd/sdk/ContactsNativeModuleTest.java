/*
 * Checks the contacts native module as ReactModulePackage builds it, against
 * Device.ContactsProvider registered under the phone-contacts authority. The contact list comes
 * from a provider query once READ_CONTACTS is held. Without the permission the module asks on the
 * running activity and waits for the answer. A single contact comes from an ACTION_PICK activity,
 * and its returned row URI is read back through the same provider. Each rejection path has its own
 * code: "-1" when there is no screen or the permission is refused, "-2" when the picker is
 * cancelled, and "-3" when the picked row does not exist.
 */
package com.pd.sdk;

import static com.pd.sdk.TestApp.answerPermissions;
import static com.pd.sdk.TestApp.idle;
import static com.pd.sdk.TestApp.module;
import static com.pd.sdk.TestApp.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** ContactsModule as the app's ReactModulePackage builds it, over a small phone book. */
@RunWith(RobolectricTestRunner.class)
public class ContactsNativeModuleTest {

    @Before
    public void installPhoneBook() {
        // The phone book list is static and shared by all tests, so it is emptied and refilled
        // before each one.
        Device.ContactsProvider.contacts.clear();
        Device.ContactsProvider.contacts.add(new String[]{"Li Lei", "13800000001"});
        Device.ContactsProvider.contacts.add(new String[]{"Han Meimei", "13800000002"});
        // Registers the provider under Phone.CONTENT_URI's authority, so the module's resolver
        // queries for phones land on it.
        Robolectric.setupContentProvider(Device.ContactsProvider.class, Phone.CONTENT_URI.getAuthority());
    }

    private static ContactsNativeModule contacts() {
        // Built anew from the package on each call, so tests never share a module.
        return module(ReactModulePackage.class, "ContactsModule");
    }

    @Test
    public void contactListIsThePhoneBook() {
        Activity activity = startMain();
        // The permission is granted up front, so the module queries at once instead of asking.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        TestPromise result = new TestPromise();
        contacts().getContactList(null, result);
        // The result is only read after the main looper has been drained.
        idle();

        ReadableArray list = (ReadableArray) result.value;
        assertEquals(2, list.size());
        assertEquals("Li Lei", list.getMap(0).getString("name"));
        assertEquals("13800000001", list.getMap(0).getString("phone"));
        assertEquals("Han Meimei", list.getMap(1).getString("name"));
    }

    /** Asked first when not yet allowed; refused, or with no screen to ask on, it rejects. */
    @Test
    public void contactListFollowsThePermissionAnswer() {
        ContactsNativeModule module = contacts();
        TestPromise noScreen = new TestPromise();
        module.getContactList(null, noScreen);
        // No activity has been started yet, so there is no screen to ask for the permission on,
        // and the call rejects with "-1".
        assertEquals("-1", noScreen.code);

        Activity activity = startMain();
        TestPromise refused = new TestPromise();
        module.getContactList(null, refused);
        idle();
        // The permission request is pending, so the promise stays open until the request is
        // answered.
        assertFalse(refused.settled());
        answerPermissions(activity, false);
        assertEquals("-1", refused.code);

        TestPromise allowed = new TestPromise();
        module.getContactList(null, allowed);
        idle();
        // Granting in the answer lets the same module finish the query and resolve with both rows.
        answerPermissions(activity, true);
        assertEquals(2, ((ReadableArray) allowed.value).size());
    }

    @Test
    public void selectContactReturnsThePickedPerson() {
        Activity activity = startMain();
        TestPromise result = new TestPromise();
        contacts().selectContact(null, result);

        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(Phone.CONTENT_URI, picker.intent.getData());
        // Row id 2 is the second contact, because the provider numbers rows as their place plus
        // one.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, 2)));

        ReadableMap picked = (ReadableMap) result.value;
        assertEquals("Han Meimei", picked.getString("name"));
        assertEquals("13800000002", picked.getString("phone"));
    }

    /** Cancelled, a row that is gone, or no screen: each rejects with its own code. */
    @Test
    public void selectContactRejectsWhenNothingIsPicked() {
        ContactsNativeModule module = contacts();
        TestPromise noScreen = new TestPromise();
        module.selectContact(null, noScreen);
        // Without a started activity there is nothing to launch the picker from, so the call
        // rejects with "-1".
        assertEquals("-1", noScreen.code);

        Activity activity = startMain();
        TestPromise cancelled = new TestPromise();
        module.selectContact(null, cancelled);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // RESULT_CANCELED with no data rejects with "-2".
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals("-2", cancelled.code);

        TestPromise gone = new TestPromise();
        module.selectContact(null, gone);
        picker = shadowOf(activity).getNextStartedActivityForResult();
        // Id 9 matches none of the two rows, so the query returns nothing and the call rejects
        // with "-3".
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, 9)));
        assertEquals("-3", gone.code);
    }
}
