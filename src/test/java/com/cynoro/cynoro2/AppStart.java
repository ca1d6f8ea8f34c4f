package com.cynoro.cynoro2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cynoro.stubs.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app here, with Robolectric as the device and the backend stand-in answering, and
 * prints each screen it reaches. Run it as the README says; -Dcard and -Dsecurity log in.
 * (Not a test: its name keeps it out of the test run.)
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Backend backend = Backend.start();
        try {
            Activity screen = reach(Device.launchApp().get());
            String card = System.getProperty("card");
            if (card != null && screen.findViewById(R.id.login) != null) {
                ((EditText) screen.findViewById(R.id.username)).setText(card);
                ((EditText) screen.findViewById(R.id.security)).setText(System.getProperty("security", ""));
                System.out.println("--- logging in as " + card);
                screen.findViewById(R.id.login).performClick();
                Activity login = screen;
                Device.runUntil(() -> shadowOf(Device.app()).peekNextStartedActivity() != null
                        || ShadowToast.getLatestToast() != null || login.isFinishing());
                reach(screen);
            }
        } finally {
            backend.stop();
        }
    }

    /**
     * Prints the screen, then follows the screens it opens by itself. A permission request is
     * printed and left unanswered: the member stays on the screen that asked.
     */
    private static Activity reach(Activity screen) {
        while (true) {
            print(screen);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            Intent next = Device.nextStarted();
            if (next == null) {
                return screen;
            }
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                System.out.println("  [asks for] " + String.join(", ",
                        next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
                return screen;
            }
            screen = Device.start(next).get();
        }
    }

    private static void print(Activity screen) {
        System.out.println("=== screen: " + screen.getClass().getSimpleName());
        printViews(screen.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printViews(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println("  [page] " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + shown
                    + (text.getError() != null ? "  (error: " + text.getError() + ")" : ""));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
