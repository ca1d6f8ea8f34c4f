/*
 * Shows a splash image and lets SplashPresenter decide the next screen. The presenter reads stored
 * credentials while it is attached and then calls goToHomePage or goToLogin on this activity. The
 * presenter is attached as the last step of onCreate and detached in onDestroy. Each navigation
 * method finishes this activity after starting the next one, so it leaves the back stack.
 */
package com.cynoro.cynoro2.ui.splash;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.widget.ImageView;

import butterknife.BindView;

import com.cynoro.cynoro2.R;
import com.cynoro.cynoro2.injection.component.ActivityComponent;
import com.cynoro.cynoro2.ui.base.BaseActivity;
import com.cynoro.cynoro2.ui.login.LoginActivity;
import com.cynoro.cynoro2.ui.webview.WebViewActivity;

import javax.inject.Inject;

public class SplashActivity extends BaseActivity implements SplashMvpView {

    @Inject SplashPresenter presenter;

    @BindView(R.id.splashImage) ImageView splashImage;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        splashImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.splash_bg,null));


        // This must be set before attachView runs, because the presenter calls
        // getActivityContext() during attach to read a string resource.
        context = this;

        presenter.attachView(this);
    }

    @Override public Context getActivityContext() {
        return context;
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void goToHomePage(String cardNumber, String securityNumber) {
        // The URL is built by formatting home_page_url_pattern with four arguments in this order:
        // the domain string, the card number and the security number.
        startActivity(WebViewActivity.newIntent(SplashActivity.this, getString(R.string.home_page_url_pattern, getString(R.string.domain), cardNumber, securityNumber)));
        finish();
    }

    @Override
    public void goToLogin() {
        startActivity(LoginActivity.newIntent(SplashActivity.this));
        finish();
    }

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }
}
