/*
 * Supports the web view screen. Through PreferencesHelper it reads and clears the stored card and
 * security numbers and the Firebase token. It hides the card and home buttons when credentials are
 * missing, and turns button clicks into LogicUtil URLs for the view to load. It also posts the
 * device id and token, together with the stored credentials, to a server. The view is reached
 * through getMvpView(), so methods that use it need a view to be attached.
 */
package com.cynoro.cynoro2.ui.webview;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cynoro.cynoro2.injection.ConfigPersistent;
import com.cynoro.cynoro2.ui.base.BasePresenter;
import com.cynoro.cynoro2.util.LogicUtil;
import com.cynoro.cynoro2.util.PreferencesHelper;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

@ConfigPersistent
public class WebViewPresenter extends BasePresenter<WebViewMvpView> {

    private final PreferencesHelper preferencesHelper;
    private final LogicUtil logicUtil;

    @Inject
    WebViewPresenter(PreferencesHelper preferencesHelper, LogicUtil logicUtil) {
        this.preferencesHelper = preferencesHelper;
        this.logicUtil = logicUtil;
    }

    void loadUrl(String url) {
        getMvpView().loadUrl(url);
    }

    String getCardNumber() {
        return preferencesHelper.getCardNumber();
    }

    String getSecurityNumber() {
        return preferencesHelper.getSecurityNumber();
    }

    /**
     * Stores null as the card number. attachView here and SplashPresenter both treat null as
     * missing through TextUtils.isEmpty.
     */
    void clearCardNumber() {
        preferencesHelper.setCardNumber(null);
    }

    void clearSecurityNumber() {
        preferencesHelper.setSecurityNumber(null);
    }

    void setFirebaseToken(String firebaseToken) {
        preferencesHelper.setFirebaseToken(firebaseToken);
    }

    String getFirebaseToken() {
        return preferencesHelper.getFirebaseToken();
    }

    @Override
    public void attachView(WebViewMvpView mvpView) {
        super.attachView(mvpView);
        // One empty or null value is enough to hide both buttons. For example, a stored card
        // number with no security number still hides them.
        if (TextUtils.isEmpty(getCardNumber()) || TextUtils.isEmpty(getSecurityNumber())) {
            getMvpView().hideCardAndHomeButton();
        }
    }

    void onClickCard() {
        getMvpView().loadUrl(logicUtil.getCardUrl());
    }

    void onClickHome() {
        getMvpView().loadUrl(logicUtil.getHomeUrl());
    }

    void postToken(final String deviceId, final String token) {
        // The credentials are read once when postToken runs. getParams captures them and uses them
        // later, when Volley builds the request body.
        final String cardNumber = getCardNumber();
        final String securityNumber = getSecurityNumber();
        // A new request queue is created on every call, built from the static activity context,
        // and stopped once its one request is answered.
        final RequestQueue requestQueue = Volley.newRequestQueue(WebViewActivity.context);

        String url = "https://members.example/_source/firebase/controller.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        requestQueue.stop();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.Response", error.toString());
                        requestQueue.stop();
                    }
                }
        ) {
            // Volley calls getParams to build the form body. It has five fields: a fixed handler
            // name, the stored card and security numbers as member_id and member_sn, and the
            // deviceId and token passed in.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("handler", "post_set_token");
                params.put("member_id", cardNumber);
                params.put("member_sn", securityNumber);
                params.put("device", deviceId);
                params.put("token", token);
                return params;
            }

        };
        // The request runs asynchronously, so postToken returns before any answer. The outcome
        // only reaches the log.
        requestQueue.add(stringRequest);
    }

}
