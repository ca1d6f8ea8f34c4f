/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage. Push messages need Google Play services
 * and Google's push servers, which no machine here has; this class reads a message from the extras
 * of the intent that delivers it ("from", "gcm.notification.body"), as the push service hands it.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    /**
     * Null for a data-only message, that is one without a notification body.
     */
    public Notification getNotification() {
        return bundle.containsKey("gcm.notification.body") ? new Notification(bundle.getString("gcm.notification.body")) : null;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
