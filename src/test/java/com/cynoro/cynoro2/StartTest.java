/*
 * Checks where and when the launcher's splash goes. With nothing stored, it opens LoginActivity
 * after more than 1400 ms and by 1600 ms; with card and security numbers stored, it opens
 * WebViewActivity on the home URL built from them.
 */
package com.cynoro.cynoro2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cynoro.cynoro2.ui.login.LoginActivity;
import com.cynoro.cynoro2.ui.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 1: the launcher's splash routes to login or to the stored member's home page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensLoginWhenNothingIsStored() {
        Device.launchApp();
        // Nothing may be started by 1400 ms, and another 200 ms must be enough, which pins the
        // splash delay between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(Device.nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LoginActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashOpensHomePageOfStoredMember() {
        Device.store("card_number", "1001");
        Device.store("security_number", "2002");
        Device.launchApp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = Device.nextStarted();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The card goes in as id and the security number as sn, so 1001 and 2002 give
        // id=1001&sn=2002.
        assertEquals("https://club.example/members/home?id=1001&sn=2002", next.getStringExtra("url"));
    }
}
