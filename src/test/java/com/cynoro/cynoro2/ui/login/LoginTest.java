package com.cynoro.cynoro2.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cynoro.cynoro2.Device;
import com.cynoro.cynoro2.R;
import com.cynoro.stubs.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: logging in against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void knownMemberReachesHomePage() {
        LoginActivity activity = (LoginActivity) Device.start(LoginActivity.newIntent(Device.app())).get();
        ((EditText) activity.findViewById(R.id.username)).setText("1001");
        ((EditText) activity.findViewById(R.id.security)).setText("2002");
        activity.findViewById(R.id.login).performClick();
        Device.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = Device.nextStarted();
        assertEquals("https://club.example/members/home?id=1001&sn=2002", next.getStringExtra("url"));
        assertEquals("1001", Device.stored("card_number"));
        Device.runUntil(() -> !backend.received("terms_approved").isEmpty());
    }
}
