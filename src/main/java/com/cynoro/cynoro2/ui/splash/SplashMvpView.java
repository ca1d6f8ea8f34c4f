/*
 * Callbacks the splash presenter uses to reach Android resources and to choose the next screen.
 */
package com.cynoro.cynoro2.ui.splash;

import android.content.Context;

import com.cynoro.cynoro2.ui.base.MvpView;

interface SplashMvpView extends MvpView {

    Context getActivityContext();

    void goToHomePage(String cardNumber, String securityNumber);

    void goToLogin();

}
