/*
 * Stand-in for Firebase's instance id. Tokens are issued by Google's servers through Google Play
 * services, which no machine here has, so this one has none to give: getToken returns null.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
