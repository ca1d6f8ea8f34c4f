/*
 * Robolectric tests that drive WebViewActivity against a Backend started fresh before each test
 * and stopped after it. Most tests go through launchStoredMember, which stores card 1001 with
 * security number 2002, launches the app and opens the next started activity as the web screen.
 * The tests then check the loaded URLs, the toolbar buttons, link interception, results from child
 * screens, the token post, downloads and permission requests. The fields web, page and shadow are
 * shared and are filled only by open, so every test must call open, directly or through
 * launchStoredMember, before reading them.
 */
package com.cynoro.cynoro2.ui.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.cynoro.MyFirebaseMessagingService;
import com.cynoro.cynoro2.Device;
import com.cynoro.cynoro2.R;
import com.cynoro.stubs.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Map;

/** Job 5: the member web pages, reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    /**
     * The id and sn query values equal the card_number and security_number stored by
     * launchStoredMember, so these are the URLs expected for that member.
     */
    private static final String HOME = "https://club.example/members/home?id=1001&sn=2002";
    private static final String CARD = "https://club.example/members/card?id=1001&sn=2002";

    private Backend backend;
    private WebViewActivity web;
    private WebView page;
    private ShadowWebView shadow;

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Idling the main looper for two seconds lets delayed start-up work run before the next
     * started intent is read. The cast in open throws if that intent is not for a WebViewActivity.
     */
    private void launchStoredMember() {
        Device.store("card_number", "1001");
        Device.store("security_number", "2002");
        Device.launchApp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        open(Device.nextStarted());
    }

    private void open(Intent intent) {
        web = (WebViewActivity) Device.start(intent).get();
        page = web.findViewById(R.id.webView);
        shadow = shadowOf(page);
    }

    /**
     * Idling after the click runs work posted to the main thread, so the assertions see its
     * effects.
     */
    private void click(int id) {
        web.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storedMemberBrowsesTheWebPages() {
        // The ANDROID_ID "dev-9" and the token "tok-2" delivered through a NEW_TOKEN intent both
        // reappear in the post_set_token request checked further down.
        Settings.Secure.putString(Device.app().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-9");
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tok-2")).startCommand(0, 1);
        launchStoredMember();
        assertEquals(HOME, shadow.getLastLoadedUrl());
        View progress = web.findViewById(R.id.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The progress view must stay visible until the chrome client reports 100 percent, and the
        // card button must be visible afterwards.
        shadow.getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.web_button_card).getVisibility());

        // History entries are pushed by hand so that the left and right buttons have entries to
        // move between. Left and right are checked through page.getUrl, while card and home are
        // checked through the last loaded URL.
        shadow.pushEntryToHistory(HOME);
        click(R.id.web_button_card);
        assertEquals(CARD, shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(CARD);
        click(R.id.web_button_left);
        assertEquals(HOME, page.getUrl());
        click(R.id.web_button_right);
        assertEquals(CARD, page.getUrl());
        click(R.id.web_button_home);
        assertEquals(HOME, shadow.getLastLoadedUrl());
        // After the home load, the first left press must leave the screen open and the second must
        // finish it.
        click(R.id.web_button_left);
        assertFalse(web.isFinishing());
        click(R.id.web_button_left);
        assertTrue(web.isFinishing());

        // The token post arrives asynchronously, so the test waits until the backend has recorded
        // it. The map is compared whole, so any extra or missing parameter fails the test.
        Device.runUntil(() -> !backend.received("post_set_token").isEmpty());
        assertEquals(Map.of("handler", "post_set_token", "member_id", "1001", "member_sn", "2002",
                "device", "dev-9", "token", "tok-2"), backend.received("post_set_token").get(0));

        // The arguments are the URL, an empty user agent, the content disposition, the MIME type
        // and a length of 10. The first DownloadManager request must carry that URL and MIME type.
        shadow.getDownloadListener().onDownloadStart("https://club.example/files/card.pdf", "",
                "attachment; filename=card.pdf", "application/pdf", 10);
        DownloadManager.Request request = shadowOf((DownloadManager) web.getSystemService(Activity.DOWNLOAD_SERVICE)).getRequest(0);
        assertEquals("https://club.example/files/card.pdf", shadowOf(request).getUri().toString());
        assertEquals("application/pdf", shadowOf(request).getMimeType());
    }

    @Test
    public void pageLinksOpenTheAppScreens() {
        launchStoredMember();
        Device.nextStarted(); // the camera and storage permission request
        String ui = "com.cynoro.cynoro2.ui.";
        // Each row pairs a page URL with the class name of the screen it must start. A null means
        // no screen starts and shouldOverrideUrlLoading returns false, so the WebView keeps the
        // load.
        String[][] links = {
            {"https://club.example/scan_booking/mod/12/34", ui + "qr_redere.InOutGoingQrScanerActivity"},
            {"https://club.example/tools/car_accident", ui + "car_accident.CarAccidentActivity"},
            {"https://club.example/tools/fuel_calculator", ui + "fuel_calculator.CalculatorListActivity"},
            {"https://club.example/tools/events_history", ui + "events_history.EventsActivity"},
            {"https://club.example/tools/notif_list", ui + "notif_list.NotifListActivity"},
            {"https://club.example/tools/send_whatsapp", ui + "send_whatsapp.SendWhatsappActivity"},
            {"https://club.example/tools/qr_redere", ui + "qr_redere.QRActivity"},
            {"https://club.example/chat/chat/7/34", ui + "chat.ChatActivity"},
            {CARD, null}};
        for (String[] link : links) {
            boolean taken = shadow.getWebViewClient().shouldOverrideUrlLoading(page, link[0]);
            Intent next = Device.nextStarted();
            // Passing the URL as the message makes a failure name the row that broke.
            assertEquals(link[0], link[1], next == null ? null : next.getComponent().getClassName());
            assertEquals(link[1] != null, taken);
            // Booking-scan and chat links must hand the full URL to the started screen as the
            // extra "url".
            if (link[0].contains("/scan_booking/") || link[0].contains("/chat/")) {
                assertEquals(link[0], next.getStringExtra("url"));
            }
        }
        // A result from EventsActivity with web_result "card" must make the page load CARD.
        shadowOf(web).receiveResult(new Intent(web, com.cynoro.cynoro2.ui.events_history.EventsActivity.class),
                Activity.RESULT_OK, new Intent().putExtra("web_result", "card"));
        assertEquals(CARD, shadow.getLastLoadedUrl());

        // Logout must be intercepted, start LoginActivity, clear both stored numbers to empty
        // strings and finish the web screen.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(page, "https://club.example/logout"));
        assertEquals(ui + "login.LoginActivity", Device.nextStarted().getComponent().getClassName());
        assertEquals("", Device.stored("card_number"));
        assertEquals("", Device.stored("security_number"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void qrResultLoadsScannedPage() {
        launchStoredMember();
        click(R.id.web_button_qr);
        // The QR button starts a screen for a result, and the URL in that result's "result" extra
        // must be loaded.
        Intent qr = shadowOf(web).getNextStartedActivityForResult().intent;
        shadowOf(web).receiveResult(qr, Activity.RESULT_OK, new Intent().putExtra("result", "https://club.example/q/5"));
        assertEquals("https://club.example/q/5", shadow.getLastLoadedUrl());
    }

    @Test
    public void asksForCameraAndStorageUntilBothAreGranted() {
        // With only the camera granted, the request must still list both the camera and storage
        // permissions.
        shadowOf(Device.app()).grantPermissions(Manifest.permission.CAMERA);
        launchStoredMember();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(web).getLastRequestedPermission().requestedPermissions);

        // Once both are granted, a newly opened screen must make no permission request.
        shadowOf(Device.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(WebViewActivity.newIntent(Device.app(), HOME));
        assertNull(shadowOf(web).getLastRequestedPermission());
    }

    @Test
    public void withoutMemberCardAndHomeAreHidden() {
        // Opened directly with a join-page URL, without launchStoredMember. The card and home
        // buttons must be hidden while the button bar stays visible.
        open(WebViewActivity.newIntent(Device.app(), "https://club.example/members/join?company=CLUB"));
        assertEquals(View.GONE, web.findViewById(R.id.web_button_card).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.web_button_home).getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.web_bar).getVisibility());
    }
}
