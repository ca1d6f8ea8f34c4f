/*
 * Hosts a WebView that receives its start URL through the presenter and hands each link the page
 * follows to openScreen, which may open one of the app's own screens instead. onCreate sets up the
 * page's clients, asks for camera and storage permission, attaches the presenter, posts the push
 * token and then passes the start URL to the presenter. The presenter reaches the page through
 * loadUrl and hideCardAndHomeButton, which implement WebViewMvpView. Results from the QR reader
 * and the events screen come back in onActivityResult, where they become a page load or a bar
 * action. Files the page offers for download are queued with the system DownloadManager.
 */
package com.cynoro.cynoro2.ui.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.cynoro.FirebaseIDService;
import com.cynoro.MyFirebaseMessagingService;
import com.cynoro.cynoro2.R;
import com.cynoro.cynoro2.data.DownloadRequest;
import com.cynoro.cynoro2.injection.component.ActivityComponent;
import com.cynoro.cynoro2.ui.base.BaseActivity;
import com.cynoro.cynoro2.ui.car_accident.CarAccidentActivity;
import com.cynoro.cynoro2.ui.chat.ChatActivity;
import com.cynoro.cynoro2.ui.events_history.EventsActivity;
import com.cynoro.cynoro2.ui.fuel_calculator.CalculatorListActivity;
import com.cynoro.cynoro2.ui.login.LoginActivity;
import com.cynoro.cynoro2.ui.notif_list.NotifListActivity;
import com.cynoro.cynoro2.ui.qr_redere.InOutGoingQrScanerActivity;
import com.cynoro.cynoro2.ui.qr_redere.QRActivity;
import com.cynoro.cynoro2.ui.send_whatsapp.SendWhatsappActivity;
import com.cynoro.cynoro2.widget.ProgressView;

import java.util.List;

import javax.inject.Inject;

/**
 * Shows the member web pages. The bar below the page goes to the card and home pages, the QR
 * reader, and back and forward; links to the app's own screens open those screens.
 */
public class WebViewActivity extends BaseActivity implements WebViewMvpView {

    /**
     * The two extra keys are shared by newIntent and onCreate, and REQUEST_QR and REQUEST_EVENTS
     * tell the results apart in onActivityResult.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_UI_VISIBLE = "ui_visible";
    private static final int REQUEST_QR = 1;
    private static final int REQUEST_EVENTS = 2;
    private static final int REQUEST_PERMISSIONS = 3;

    /**
     * Read by the presenter and the tool screens for their requests and preferences.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    /**
     * Set through inject(ActivityComponent), and it must be non-null by the time onCreate calls
     * attachView.
     */
    @Inject WebViewPresenter presenter;

    /**
     * progress follows the page's load percentage, and the presenter can hide the card and home
     * buttons.
     */
    @BindView(R.id.webView) WebView webView;
    @BindView(R.id.progress) ProgressView progress;
    @BindView(R.id.webView_wrapper) ViewGroup webViewWrapper;
    @BindView(R.id.web_button_card) View cardButton;
    @BindView(R.id.web_button_home) View homeButton;
    @BindView(R.id.web_button_qr) View qrButton;

    /**
     * This form always shows the bottom bar.
     */
    public static Intent newIntent(Context context, String url) {
        return newIntent(context, url, true);
    }

    /**
     * @param uiVisible false hides the bar, as for the join page
     */
    public static Intent newIntent(Context context, String url, boolean uiVisible) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_UI_VISIBLE, uiVisible);
        return intent;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Set before the presenter is attached, so any code that reads WebViewActivity.context
        // during startup finds this instance.
        context = this;

        // A missing extra counts as true, so intents not built by newIntent keep the bar.
        if (!getIntent().getBooleanExtra(EXTRA_UI_VISIBLE, true)) {
            findViewById(R.id.web_bar).setVisibility(View.GONE);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Every link the page follows goes through openScreen first. Returning true stops the
        // WebView from loading the link, and false lets it load in place.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return openScreen(url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100, and the bar shows only below 100: at 60 it is
                // visible, and at 100 it is GONE.
                progress.setProgress(newProgress);
                progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Page downloads do not load in the WebView. They are handed to download() with
                // the URL, the Content-Disposition and the MIME type.
                download(DownloadRequest.create(url, contentDisposition, mimetype));
            }
        });

        // The QR readers, the accident photos and the downloads opened from here need both.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are requested whenever either one is missing, so a device with the
            // camera granted but not storage is still asked for both.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
        }

        // The view is attached first, then the token is posted, then the start URL goes to the
        // presenter; a missing URL extra is passed on as null.
        presenter.attachView(this);
        postFirebaseToken();
        presenter.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        // This pairs with attachView in onCreate and runs before the activity itself is torn down.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    public void loadUrl(String url) {
        // Resets the bar to 0 and shows it before each load, so a new load never starts with the
        // previous page's hidden 100% state.
        progress.setProgress(0);
        progress.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    @Override
    public void hideCardAndHomeButton() {
        // Only the QR button and the back and forward arrows remain in the bar.
        cardButton.setVisibility(View.GONE);
        homeButton.setVisibility(View.GONE);
    }

    @OnClick(R.id.web_button_card)
    void onClickCard() {
        presenter.onClickCard();
    }

    @OnClick(R.id.web_button_home)
    void onClickHome() {
        presenter.onClickHome();
    }

    @OnClick(R.id.web_button_qr)
    void onClickQR() {
        // The scanned text comes back as the result extra, and onActivityResult loads it as a URL.
        startActivityForResult(new Intent(this, QRActivity.class), REQUEST_QR);
    }

    @OnClick(R.id.web_button_left)
    void onClickLeft() {
        // Back walks the page history first, and when no history is left it closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @OnClick(R.id.web_button_right)
    void onClickRight() {
        // Forward does nothing when there is no forward history.
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // A QR result without the result extra falls to the events check, which does not match
        // REQUEST_QR, so nothing happens.
        if (requestCode == REQUEST_QR && data.getStringExtra("result") != null) {
            presenter.loadUrl(data.getStringExtra("result"));
        } else if (requestCode == REQUEST_EVENTS) {
            // The events screen can ask for a bar action with home, card or qr. Any other value,
            // or a missing extra, does nothing.
            String result = data.getStringExtra("web_result");
            if ("home".equals(result)) {
                onClickHome();
            } else if ("card".equals(result)) {
                onClickCard();
            } else if ("qr".equals(result)) {
                onClickQR();
            }
        }
    }

    /**
     * Opens the app's own screen for a link the page follows.
     *
     * @return true when a screen took the link, false to let the page load it
     */
    boolean openScreen(String url) {
        // These two checks look anywhere in the URL, so they win over the path checks below: a URL
        // such as .../chat/logout logs the member out instead of opening the chat.
        if (url.contains("/scan_booking/")) {
            startActivity(new Intent(this, InOutGoingQrScanerActivity.class).putExtra("url", url));
            return true;
        }
        // Clears both stored numbers, opens login and finishes this activity, so back cannot
        // return to the member pages.
        if (url.contains("logout")) {
            presenter.clearCardNumber();
            presenter.clearSecurityNumber();
            startActivity(LoginActivity.newIntent(this));
            finish();
            return true;
        }
        // The checks below match whole path segments, not substrings: /members/chat/7 opens
        // ChatActivity, but /members/chatroom does not, and a query parameter named chat is not a
        // segment. The first match in this order wins.
        List<String> path = Uri.parse(url).getPathSegments();
        if (path.contains("car_accident")) {
            startActivity(new Intent(this, CarAccidentActivity.class));
        } else if (path.contains("fuel_calculator")) {
            startActivity(new Intent(this, CalculatorListActivity.class));
        } else if (path.contains("events_history")) {
            // Only the events screen is started for a result, and onActivityResult turns that
            // result into a home, card or QR action.
            startActivityForResult(new Intent(this, EventsActivity.class), REQUEST_EVENTS);
        } else if (path.contains("notif_list")) {
            startActivity(new Intent(this, NotifListActivity.class));
        } else if (path.contains("send_whatsapp")) {
            startActivity(new Intent(this, SendWhatsappActivity.class));
        } else if (path.contains("qr_redere")) {
            // Unlike the bar's QR button, this start adds the outlink flag and expects no result.
            startActivity(new Intent(this, QRActivity.class).putExtra("outlink", true));
        } else if (path.contains("chat")) {
            startActivity(new Intent(this, ChatActivity.class).putExtra("url", url));
        } else {
            // No match, so false lets the WebView load the URL itself.
            return false;
        }
        return true;
    }

    /**
     * Posts the push token with this device's id when a member is stored and a token is known.
     */
    private void postFirebaseToken() {
        // The messaging service's token is preferred and the ID service's token is the fallback.
        // With neither, setFirebaseToken is skipped and whatever getFirebaseToken returns is used
        // below.
        String token = MyFirebaseMessagingService.myToken != null
                ? MyFirebaseMessagingService.myToken : FirebaseIDService.myToken;
        if (token != null) {
            presenter.setFirebaseToken(token);
        }
        // Posting needs a non-empty card number and a non-null token, and the device is identified
        // by Settings.Secure.ANDROID_ID.
        if (!TextUtils.isEmpty(presenter.getCardNumber()) && presenter.getFirebaseToken() != null) {
            presenter.postToken(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
                    presenter.getFirebaseToken());
        }
    }

    private void download(DownloadRequest request) {
        // The file name comes from URLUtil.guessFileName using the URL, Content-Disposition and
        // MIME type, and the notification stays visible after completion.
        DownloadManager.Request download = new DownloadManager.Request(Uri.parse(request.url()));
        download.setMimeType(request.mimetype());
        download.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        download.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(request.url(), request.contentDisposition(), request.mimetype()));
        ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(download);
    }

    /**
     * These static methods pass straight through to MyFirebaseMessagingService's key and value
     * storage, for callers that hold only a Context.
     */
    public static String getDefaults(String key, Context context) {
        return MyFirebaseMessagingService.getDefaults(key, context);
    }

    public static void setDefaults(String key, String value, Context context) {
        MyFirebaseMessagingService.setDefaults(key, value, context);
    }
}
