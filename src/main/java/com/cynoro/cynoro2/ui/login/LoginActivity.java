package com.cynoro.cynoro2.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.cynoro.MyFirebaseMessagingService;
import com.cynoro.cynoro2.R;
import com.cynoro.cynoro2.injection.component.ActivityComponent;
import com.cynoro.cynoro2.ui.base.BaseActivity;
import com.cynoro.cynoro2.ui.webview.WebViewActivity;
import com.cynoro.cynoro2.util.SoftKeyboardHelper;
import com.cynoro.cynoro2.widget.ProgressIndicator;

import javax.inject.Inject;

/**
 * Login screen: card number and security number. The presenter checks them with the server and
 * opens the web home page; join opens the join page without the web bar.
 */
public class LoginActivity extends BaseActivity implements LoginMvpView {

    /**
     * Read by LoginPresenter while it posts the terms approval and the push token.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    public static String devId;
    public static String tokenId = "";

    @Inject LoginPresenter presenter;
    @Inject SoftKeyboardHelper softKeyboardHelper;

    @BindView(R.id.login_progress) ProgressIndicator progressIndicator;
    @BindView(R.id.content) View content;
    @BindView(R.id.loginLogo) ImageView logo;
    @BindView(R.id.join) Button buttonJoin;

    private EditText username;
    private EditText security;

    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        username = findViewById(R.id.username);
        security = findViewById(R.id.security);

        context = this;
        devId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String token = presenter.getFirebaseToken();
        tokenId = token == null ? "" : token;

        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @OnClick(R.id.login)
    void onClickLogin() {
        softKeyboardHelper.hideKeyboard(content);
        presenter.onClickLogin();
    }

    @OnClick(R.id.join)
    void onClickJoin() {
        presenter.onClickJoin();
    }

    @OnTextChanged(R.id.username)
    void onUsernameTextChanged() {
        username.setError(null);
    }

    @OnTextChanged(R.id.security)
    void onSecurityTextChanged() {
        security.setError(null);
    }

    @Override
    public void showLoading(boolean visible) {
        if (visible) {
            progressIndicator.show();
        } else {
            progressIndicator.hide();
        }
    }

    @Override
    public void showError(@StringRes int errorResId) {
        Toast.makeText(this, errorResId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showEmptyCardError() {
        username.setError(getString(R.string.error_empty_card));
    }

    @Override
    public void showEmptySecurityError() {
        security.setError(getString(R.string.error_empty_security));
    }

    /**
     * The home page replaces this screen; the join page opens above it.
     */
    @Override
    public void goToUrl(String url, boolean uiVisible) {
        startActivity(WebViewActivity.newIntent(this, url, uiVisible));
        if (uiVisible) {
            finish();
        }
    }

    @Override
    public String getCardNumber() {
        return username.getText().toString().trim();
    }

    @Override
    public String getSecurityNumber() {
        return security.getText().toString().trim();
    }

    public static void setDefaults(String key, String value, Context context) {
        MyFirebaseMessagingService.setDefaults(key, value, context);
    }
}
