/*
 * Handles incoming push messages and token changes. For a notification with a non-empty body, it
 * appends a JSON object holding the body plus a timestamp and an id to a JSON array. That array is
 * stored as one string under "notif_msg" in the default shared preferences. Most received messages
 * then trigger a 500 ms vibration. getDefaults and setDefaults are the read and write pair for
 * that stored list, and onNewToken keeps the latest token in a static field.
 */
package com.cynoro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";
    public static String myToken;

    /*** The Application's current Instance ID token is no longer valid
     * and thus a new one must be requested. ***/
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Static, so the token is shared by every instance and is lost when the process ends.
        myToken = token;
    }

    /***  Called when message is received. ***/
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Notifications without a body are ignored entirely (no storing, no vibration).
            if (remoteMessage.getNotification().getBody() == null || remoteMessage.getNotification().getBody().isEmpty()) {
                // This early return also skips the vibration at the end of the method.
                return;
            }
            // HH is the 24-hour clock, so 9:00 shows as 09:00 and 21:00 as 21:00.
            String timeStamp = DateFormat.format("yyyy-MM-dd HH:mm", new Date(System.currentTimeMillis())).toString();
            // Body, a newline, then the time to the minute.
            String fullMessage = remoteMessage.getNotification().getBody() + "\n" + timeStamp;

            // Returns "" when nothing has been stored yet, which the isEmpty check below relies
            // on.
            final String notifMsg = getDefaults("notif_msg", MyFirebaseMessagingService.this);
            JSONArray notifMsgArray = new JSONArray();
            try {
                JSONObject msgJsonObj = new JSONObject();
                msgJsonObj.put("msg", fullMessage);
                // The id is the receive time in milliseconds as text, read separately from the
                // formatted timestamp.
                msgJsonObj.put("id", String.valueOf(System.currentTimeMillis()));

                // If the stored string is not a JSON array, the JSONArray constructor throws. The
                // catch below then drops this message and leaves the stored list unchanged.
                if (!notifMsg.isEmpty()) {
                    notifMsgArray = new JSONArray(notifMsg);
                }
                // New messages go at the end, so the list runs from oldest to newest.
                notifMsgArray.put(msgJsonObj);

                setDefaults("notif_msg", notifMsgArray.toString(), MyFirebaseMessagingService.this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs for every message that got past the empty-body return, including data-only messages
        // that carry no notification payload.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect exists only from API 26 (O), so older devices use the plain duration
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (vibrator != null) {
                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } else {
            if (vibrator != null) {
                //deprecated in API 26
                vibrator.vibrate(500);
            }
        }
    }

    public static String getDefaults(final String key, Context ctx) {
        // "" is the fallback for an absent key.
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, "");
    }

    public static void setDefaults(final String key, final String value, Context ctx) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        final SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefsEditor.apply();
    }
}
