/*
 * Checks that each button on the events screen's bar closes the screen with an OK result. The
 * home, card and qr buttons return "home", "card" or "qr" under the "web_result" extra, and the
 * left button returns no result intent.
 */
package com.cynoro.cynoro2.ui.events_history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cynoro.cynoro2.Device;
import com.cynoro.cynoro2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 12: the events screen's bar hands home, card or qr back to the web screen. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * Starts a new events screen on every call, so a finished screen never gets a second click.
     * The finishing and OK checks apply to every button, the left one included.
     */
    private ShadowActivity click(int button) {
        Activity events = Device.start(new Intent(Device.app(), EventsActivity.class)).get();
        events.findViewById(button).performClick();
        assertTrue(events.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(events).getResultCode());
        return shadowOf(events);
    }

    @Test
    public void barButtonsReturnWhereToGo() {
        int[] buttons = {R.id.web_button_home, R.id.web_button_card, R.id.web_button_qr};
        String[] results = {"home", "card", "qr"};
        // buttons and results are paired by index, so both arrays must keep the same order and
        // length.
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(results[i], click(buttons[i]).getResultIntent().getStringExtra("web_result"));
        }
        assertNull(click(R.id.web_button_left).getResultIntent());
    }
}
