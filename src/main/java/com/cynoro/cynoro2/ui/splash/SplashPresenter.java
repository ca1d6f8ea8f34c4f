/*
 * When a view attaches, reads the stored card and security numbers. It sends the view to the home
 * page if both are non-empty, and to login otherwise.
 */
package com.cynoro.cynoro2.ui.splash;

import android.os.Handler;
import android.text.TextUtils;

import com.cynoro.cynoro2.R;
import com.cynoro.cynoro2.injection.ConfigPersistent;
import com.cynoro.cynoro2.ui.base.BasePresenter;
import com.cynoro.cynoro2.util.PreferencesHelper;

import javax.inject.Inject;

@ConfigPersistent
public class SplashPresenter extends BasePresenter<SplashMvpView> {

    private final PreferencesHelper preferencesHelper;

    @Inject
    SplashPresenter(PreferencesHelper preferencesHelper) {
        this.preferencesHelper = preferencesHelper;
    }

    @Override
    public void attachView(final SplashMvpView mvpView) {
        super.attachView(mvpView);

        // The values are read once at attach time, so the delayed runnable uses these copies even
        // if preferences change during the wait.
        final String cardNumber = preferencesHelper.getCardNumber();
        final String securityNumber = preferencesHelper.getSecurityNumber();
        Handler handler = new Handler();

        // If the company string resource is anything other than "GMASTER", routing is posted 1500
        // ms later on a Handler tied to the calling thread's Looper. For that one value, routing
        // happens at once inside attachView.
        if (!getMvpView().getActivityContext().getResources().getString(R.string.company).equals("GMASTER")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // TextUtils.isEmpty treats null as empty. For example, a stored card number
                    // with a null security number still leads to login.
                    if (!TextUtils.isEmpty(cardNumber) && !TextUtils.isEmpty(securityNumber)) {
                        getMvpView().goToHomePage(cardNumber, securityNumber);
                    } else {
                        getMvpView().goToLogin();
                    }
                }
            }, 1500);
        } else {
            if (!TextUtils.isEmpty(cardNumber) && !TextUtils.isEmpty(securityNumber)) {
                getMvpView().goToHomePage(cardNumber, securityNumber);
            } else {
                getMvpView().goToLogin();
            }
        }


    }
}
