package com.cynoro.cynoro2.injection.component;

import com.cynoro.cynoro2.injection.PerActivity;
import com.cynoro.cynoro2.injection.module.ActivityModule;
import com.cynoro.cynoro2.ui.login.LoginActivity;
import com.cynoro.cynoro2.ui.splash.SplashActivity;
import com.cynoro.cynoro2.ui.webview.WebViewActivity;

import dagger.Subcomponent;

/**
 * This component inject dependencies to all Activities across the application
 */
@PerActivity//: This scoping annotations to permit objects whose lifetime should
// conform to the life of the activity to be memorized in the correct component.

@Subcomponent(modules = ActivityModule.class)
public interface ActivityComponent {

    void inject(LoginActivity activity);

    void inject(WebViewActivity activity);

    void inject(SplashActivity splashActivity);

}
