/*
 * Tests two screens. The sender turns a local ten-digit number into an international WhatsApp link
 * and opens it, optionally with a Waze link to the current location. The call log screen lists
 * recent calls for picking a number. Contacts and calls come from RoboCursor results registered on
 * the content resolver for their URIs, and locations come from fixes simulated on the GPS
 * provider.
 */
package com.cynoro.cynoro2.ui.send_whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynoro.cynoro2.Device;
import com.cynoro.cynoro2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Job 11: the WhatsApp sender and the recent calls list. */
@RunWith(RobolectricTestRunner.class)
public class WhatsappTest {

    /**
     * Starts the sender and fills in the number and message fields; the caller then taps the
     * button it is testing.
     */
    private static SendWhatsappActivity sender(String number, String message) {
        SendWhatsappActivity activity = (SendWhatsappActivity) Device.start(new Intent(Device.app(), SendWhatsappActivity.class)).get();
        ((EditText) activity.findViewById(R.id.numberET)).setText(number);
        ((EditText) activity.findViewById(R.id.msgET)).setText(message);
        return activity;
    }

    /**
     * Returns a cursor that yields the given rows in the given order under the given column names.
     */
    private static RoboCursor cursor(String[] columns, Object[][] rows) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(columns));
        cursor.setResults(rows);
        return cursor;
    }

    @Test
    public void sendsMessageToTenDigitNumberWithCountryCode() {
        sender("0501234567", "hi there").findViewById(R.id.whatsappBtn).performClick();
        Intent chat = Device.nextStarted();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The leading 0 of 0501234567 is replaced by 972, giving 972501234567, and the space in
        // the message is encoded as a plus.
        assertEquals("http://api.whatsapp.com/send?phone=972501234567&text=hi+there", chat.getDataString());
    }

    @Test
    public void refusesNumberOfOtherLength() {
        // A nine-digit number is refused with a toast, and nothing is opened.
        sender("050123456", "hi").findViewById(R.id.whatsappBtn).performClick();
        assertNull(Device.nextStarted());
        assertEquals("Phone number not valid", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsLocationAsWazeLink() {
        // The location path needs the fine location permission to be granted before the tap.
        shadowOf(Device.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<? extends Activity> screen = Device.start(new Intent(Device.app(), SendWhatsappActivity.class));
        ((EditText) screen.get().findViewById(R.id.numberET)).setText("0501234567");
        ((EditText) screen.get().findViewById(R.id.msgET)).setText("here");
        // tapped twice before the fix: one link is sent, and later fixes send nothing
        screen.get().findViewById(R.id.wazeBttn).performClick();
        screen.get().findViewById(R.id.wazeBttn).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.5);
        fix.setLongitude(34.9);
        ShadowLocationManager gps = shadowOf(Device.app().getSystemService(LocationManager.class));
        gps.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // The message text is the Waze link for 32.5, 34.9 with navigate=yes, then two newlines
        // and the typed message, all URL encoded.
        assertEquals("http://api.whatsapp.com/send?phone=972501234567&text="
                + "https%3A%2F%2Fwww.waze.com%2Ful%3Fll%3D32.5%2C34.9%26navigate%3Dyes%0A%0Ahere", Device.nextStarted().getDataString());
        // A later fix, after the link was sent, opens nothing more.
        gps.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Device.nextStarted());

        // leaving the screen while waiting for a fix stops the updates
        ((EditText) screen.get().findViewById(R.id.numberET)).setText("");
        screen.get().findViewById(R.id.wazeBttn).performClick();
        screen.pause().stop().destroy();
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void pickedContactFillsLocalNumber() {
        SendWhatsappActivity activity = sender("", "");
        activity.findViewById(R.id.recentCalls).performClick();
        // The contacts button asks for a phone pick from the contacts' phone content URI.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Phone.CONTENT_URI, pick.intent.getData());
        Uri contact = Uri.withAppendedPath(Phone.CONTENT_URI, "7");
        // The picked contact's row returns the number in international form, with spaces, brackets
        // and a dash.
        shadowOf(Device.app().getContentResolver()).setCursor(contact,
                cursor(new String[]{Phone.NUMBER}, new Object[][]{{"+972 (50) 123-4567"}}));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        // The number is filled in as the local form 0501234567: the country code is replaced by 0
        // and the other characters are dropped. Sending then turns it back into 972501234567.
        assertEquals("0501234567", ((EditText) activity.findViewById(R.id.numberET)).getText().toString());
        activity.findViewById(R.id.whatsappBtn).performClick();
        assertEquals("http://api.whatsapp.com/send?phone=972501234567&text=", Device.nextStarted().getDataString());
    }

    @Test
    public void recentCallsListNewestFirstAndHandBackTappedCall() {
        shadowOf(Device.app()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        RoboCursor calls = cursor(new String[]{Calls.CACHED_NAME, Calls.NUMBER, Calls.DATE, Calls.TYPE}, new Object[][]{
                {"Dana Levi", "0501234567", "1700000000000", Calls.OUTGOING_TYPE},
                {null, "0527654321", "1600000000000", Calls.MISSED_TYPE}});
        // The call log screen reads calls from this cursor. The rows are given newest first, and
        // the test also checks that the screen asked for date descending.
        shadowOf(Device.app().getContentResolver()).setCursor(Calls.CONTENT_URI, calls);
        CallLogActivity activity = (CallLogActivity) Device.start(new Intent(Device.app(), CallLogActivity.class)).get();
        assertEquals(Calls.DATE + " DESC", calls.sortOrder);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getChildCount());
        // The first row is the outgoing call and gets the outgoing icon; the second is the missed
        // call and gets the missed icon.
        assertEquals(R.drawable.call_outgoing, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.call_missed, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        // A call with no cached name is shown as Not Registered Number.
        assertEquals("Not Registered Number", ((TextView) list.getChildAt(1).findViewById(R.id.nameTV)).getText().toString());

        // Tapping a row finishes the screen with OK and leaves the tapped call's name and number
        // in the screen's static fields.
        list.getChildAt(1).findViewById(R.id.constraintLayout).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Not Registered Number 0527654321", CallLogActivity.staticName + " " + CallLogActivity.staticNumber);
    }
}
