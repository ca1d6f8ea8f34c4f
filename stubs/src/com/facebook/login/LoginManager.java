/*
 * Stand-in for Facebook's LoginManager, a sign-in service that is not rebuilt here. The app never
 * signs in through it, so there is no session and logOut has nothing to end.
 */
package com.facebook.login;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }
}
