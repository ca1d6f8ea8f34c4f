package com.cynoro;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDService extends FirebaseInstanceIdService {
    private static final String TAG = "FirebaseIDService";
    /**
     * Set on each token refresh. It is static, so the value lasts only as long as the process, and
     * it is a separate field from MyFirebaseMessagingService.myToken.
     */
    public static String myToken;

    /**
     * Called when the InstanceID token is generated or updated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        myToken = refreshedToken;

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Hook for sending the token to the app server; currently does nothing.
     *
     * @param token the new token.
     */
    private void sendRegistrationToServer(String token) {
    }
}
