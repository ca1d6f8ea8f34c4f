/*
 * Feeds push messages to the services the manifest registers for the push actions, then checks
 * what is stored under "notif_msg" and what the notification list shows. Each stored message is
 * its body, a newline, and a date and time. The list shows the newest message first and removes a
 * message only after its delete is confirmed. The list test also pauses and resumes the screen to
 * check that it reloads messages that arrived in between.
 */
package com.cynoro.cynoro2.ui.notif_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cynoro.FirebaseIDService;
import com.cynoro.MyFirebaseMessagingService;
import com.cynoro.cynoro2.Device;
import com.cynoro.cynoro2.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;

/** Jobs 5 and 6: push messages are stored, listed newest first and deleted. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /** Hands an intent to the service the manifest names for the action, as the push service does. */
    @SuppressWarnings("unchecked")
    private static void deliver(String action, Intent intent) throws Exception {
        // Restricting the intent to the app's package makes the lookup resolve to the app's own
        // service.
        Intent filter = new Intent(action).setPackage(Device.app().getPackageName());
        String name = Device.app().getPackageManager().resolveService(filter, 0).serviceInfo.name;
        // Creates and starts the service with the intent, then idles a second so any work it posts
        // has run.
        Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void push(String body) throws Exception {
        // The body goes under the notification body extra; an empty body is the case the ignore
        // test uses.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "club");
        deliver(intent.getAction(), intent.putExtra("gcm.notification.body", body));
    }

    private static Vibrator vibrator() {
        return (Vibrator) Device.app().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Test
    public void pushMessageIsStoredAndVibrates() throws Exception {
        // a zone where it is now 14:00 or later, where the stored time shows the afternoon hour
        TimeZone zone = TimeZone.getDefault();
        // Shifts the default zone so the local hour is 14; for example, at 09 UTC the zone becomes
        // GMT+5. The pattern below also accepts 15 in case the UTC hour changes between this line
        // and the push.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + String.format("%+d", 14 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        push("first");
        TimeZone.setDefault(zone);
        // The second message is pushed under the restored zone, so only its prefix is checked.
        push("second");
        JSONArray stored = new JSONArray(Device.stored("notif_msg"));
        assertEquals(2, stored.length());
        assertTrue(stored.getJSONObject(0).getString("msg").matches("first\n\\d{4}-\\d\\d-\\d\\d 1[45]:\\d\\d"));
        assertTrue(stored.getJSONObject(1).getString("msg").startsWith("second\n"));
        // The push also vibrates the device, for 500 milliseconds.
        assertEquals(500, shadowOf(vibrator()).getMilliseconds());
    }

    @Test
    public void messageWithoutBodyIsIgnored() throws Exception {
        push("");
        // A message with no body leaves the store untouched and does not vibrate.
        assertEquals("", Device.stored("notif_msg"));
        assertFalse(shadowOf(vibrator()).isVibrating());
    }

    @Test
    public void tokensAreKept() throws Exception {
        // A new token arriving on the messaging action is kept in the messaging service's static
        // field.
        deliver("com.google.firebase.MESSAGING_EVENT", new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tok-1"));
        assertEquals("tok-1", MyFirebaseMessagingService.myToken);
        FirebaseIDService.myToken = "old";
        // The instance id event leaves the other service's token null, even though it held a value
        // before.
        deliver("com.google.firebase.INSTANCE_ID_EVENT", new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
        assertNull(FirebaseIDService.myToken);
        // Clears the static token so it does not leak into later tests.
        MyFirebaseMessagingService.myToken = null;
    }

    @Test
    public void listShowsNewestFirstAndDeletes() throws Exception {
        push("first");
        push("second");
        ActivityController<? extends Activity> screen = Device.start(new Intent(Device.app(), NotifListActivity.class));
        NotifListActivity list = (NotifListActivity) screen.get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The first row holds the message that was pushed last.
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.titleTV)).getText().toString().startsWith("second\n"));
        rows.getChildAt(0).findViewById(R.id.deleteBtn).performClick();
        // The delete only takes effect once the confirm dialog's positive button is clicked and
        // the looper has run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.titleTV)).getText().toString().startsWith("first\n"));
        JSONArray stored = new JSONArray(Device.stored("notif_msg"));
        assertEquals(1, stored.length());
        assertTrue(stored.getJSONObject(0).getString("msg").startsWith("first\n"));

        // a message stored while the list is away shows when it comes back
        screen.pause();
        push("third");
        screen.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows.getAdapter().getItemCount());
        // the row's delete tapped twice, then both confirmed, removes that message alone
        View delete = rows.getChildAt(0).findViewById(R.id.deleteBtn);
        delete.performClick();
        delete.performClick();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The last two shown dialogs come from the two taps. Confirming both removes just one
        // message, leaving one row and one stored entry.
        for (Dialog dialog : dialogs.subList(dialogs.size() - 2, dialogs.size())) {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(1, new JSONArray(Device.stored("notif_msg")).length());
    }
}
