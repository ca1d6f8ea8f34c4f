/*
 * Reaches the login screen by launching the app with nothing stored, idling two seconds, then
 * starting the activity the launch asked for. Tests type a card and a security number, tap login,
 * and check what the stub backend received, what was stored and which screen or toast followed. A
 * push token, when one is set, is expected to be posted only after a successful login. Tests that
 * set a static token field clear it before they end.
 */
package com.cynoro.cynoro2.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.cynoro.MyFirebaseMessagingService;
import com.cynoro.cynoro2.Device;
import com.cynoro.cynoro2.R;
import com.cynoro.cynoro2.ui.webview.WebViewActivity;
import com.cynoro.stubs.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** Job 4: the login screen, reached from the app's start with nothing stored. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Backend backend;
    private LoginActivity login;

    @Before
    public void setUp() {
        backend = Backend.start();
        // a device has an id; Robolectric's is null, on which Volley fails the token post
        Settings.Secure.putString(Device.app().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-9");
        Device.launchApp();
        // Lets the start screen's delayed work run, so it has requested the next screen before
        // nextStarted is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        login = (LoginActivity) Device.start(Device.nextStarted()).get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private EditText field(int id) {
        return login.findViewById(id);
    }

    private void logIn(String card, String security) {
        field(R.id.username).setText(card);
        field(R.id.security).setText(security);
        login.findViewById(R.id.login).performClick();
    }

    @Test
    public void activeMemberIsStoredRegisteredAndSentHome() {
        // Delivers a new token to the messaging service first, so the login that follows has a
        // token to post.
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tok-1")).startCommand(0, 1);
        long volleyThreads = Device.volleyThreads();
        logIn("1001", "2002");
        // The login reply arrives through a background request, so the test waits until the screen
        // has asked to start the next activity.
        Device.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = Device.nextStarted();
        assertEquals(WebViewActivity.class.getName(), home.getComponent().getClassName());
        // The home address carries the card as id and the security number as sn.
        assertEquals("https://club.example/members/home?id=1001&sn=2002", home.getStringExtra("url"));
        assertTrue(home.getBooleanExtra("ui_visible", false));
        assertEquals("1001", Device.stored("card_number"));
        assertEquals("2002", Device.stored("security_number"));
        // Both posts are asynchronous and may arrive in either order, so the test waits for both.
        Device.runUntil(() -> !backend.received("terms_approved").isEmpty()
                && !backend.received("post_set_token").isEmpty());
        assertEquals(Map.of("app", "terms_approved", "member_id", "1001", "sn", "2002"),
                backend.received("terms_approved").get(0));
        assertEquals(Map.of("handler", "post_set_token", "member_id", "1001", "member_sn", "2002",
                "device", "dev-9", "token", "tok-1"), backend.received("post_set_token").get(0));
        // the token went through the login screen's own queue; no new one was started for it
        assertTrue(Device.volleyThreads() <= volleyThreads);
    }

    @Test
    public void emptyFieldsShowBothErrorsUntilTyped() {
        login.findViewById(R.id.login).performClick();
        // Gives any request the tap might send time to reach the backend before checking that none
        // did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(login.getString(R.string.error_empty_card), field(R.id.username).getError().toString());
        assertEquals(login.getString(R.string.error_empty_security), field(R.id.security).getError().toString());
        assertTrue(backend.received("app_club").isEmpty());
        // Typing into a field clears only that field's error; the other field keeps its error
        // until something is typed into it.
        field(R.id.username).setText("1");
        assertNull(field(R.id.username).getError());
        field(R.id.security).setText("2");
        assertNull(field(R.id.security).getError());
    }

    @Test
    public void refusedMemberSeesStatusAndStays() throws Exception {
        MyFirebaseMessagingService.myToken = "tok-1";
        // Each case is a card, a security number and the name of the string resource the refusal
        // toast must show; the name is resolved to its text at run time.
        String[][] cases = {{"1001", "9", "status_credentials_no_match"}, {"1003", "3003", "status_not_active"},
            {"1004", "4004", "status_max_use"}, {"77", "1", "status_not_exist"}};
        for (String[] c : cases) {
            String message = login.getString(login.getResources().getIdentifier(c[2], "string", login.getPackageName()));
            logIn(c[0], c[1]);
            Device.runUntil(() -> ShadowToast.showedToast(message));
        }
        // No refusal opened a screen or finished the login screen, and no card number was stored.
        assertNull(Device.nextStarted());
        assertFalse(login.isFinishing());
        assertEquals("", Device.stored("card_number"));
        // Waits briefly so that a token post, had one been sent, would have reached the backend
        // before the check.
        Thread.sleep(300);
        assertTrue(backend.received("post_set_token").isEmpty());
        // Clears the static token so later tests do not start with it.
        MyFirebaseMessagingService.myToken = null;
    }

    @Test
    public void unreachableServerShowsNetworkError() {
        // Stopping the backend before the tap makes the login request fail, which must end in the
        // network error toast.
        backend.stop();
        logIn("1001", "2002");
        Device.runUntil(() -> ShadowToast.showedToast(login.getString(R.string.network_error)));
        assertNull(Device.nextStarted());
    }

    @Test
    public void joinOpensJoinPageWithoutBar() {
        login.findViewById(R.id.join).performClick();
        Intent join = Device.nextStarted();
        WebViewActivity page = (WebViewActivity) Device.start(join).get();
        // The join page is shown without the bar, loaded at the join address with the company
        // query.
        assertEquals(View.GONE, page.findViewById(R.id.web_bar).getVisibility());
        assertEquals("https://club.example/members/join?company=CLUB",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
