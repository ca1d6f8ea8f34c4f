/*
 * Drives the fuel calculator through its list and entry screens against a stub backend that is
 * started before each test and stopped after it. The first test saves a first odometer reading,
 * reopens the entry from the list, completes it, and checks the shown, stored, posted and shared
 * results. The second starts from an already calculated stored entry, shares it and deletes it.
 * The last feeds invalid readings and checks each warning. Screens open one another through
 * started intents, which the helpers pick up with Device.nextStarted and start in turn.
 */
package com.cynoro.cynoro2.ui.fuel_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cynoro.cynoro2.Device;
import com.cynoro.cynoro2.R;
import com.cynoro.stubs.backend.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Job 7: the fuel calculator's list and its calculation. */
@RunWith(RobolectricTestRunner.class)
public class FuelCalculatorTest {

    /**
     * A new backend is started for each test, so requests received in one test are not seen by the
     * next.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Activity open(Intent intent) {
        return Device.start(intent).get();
    }

    private static Activity list() {
        return open(new Intent(Device.app(), CalculatorListActivity.class));
    }

    /**
     * Reads from the list's first child, so it only reaches the first row; each test here has a
     * single entry.
     */
    private static View row(Activity list, int id) {
        return ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(id);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Clicks a button on the most recently shown alert dialog, then idles the main looper so work
     * posted by the click runs before the test checks its effects.
     */
    private static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The share is wrapped in a chooser; this asserts the chooser action and unwraps the inner
     * intent from EXTRA_INTENT.
     */
    private static Intent shared() {
        Intent chooser = Device.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void savedReadingIsContinuedAndCalculated() throws Exception {
        // These stored numbers are what later appear as the id posted to the backend.
        Device.store("card_number", "1001");
        Device.store("security_number", "2002");
        list().findViewById(R.id.imgAdd).performClick();
        Activity calc = open(Device.nextStarted());
        // A new entry opens on its first stage, with the second stage hidden.
        assertEquals(View.GONE, calc.findViewById(R.id.stage2).getVisibility());
        type(calc, R.id.modelET, "Mazda");
        calc.findViewById(R.id.stage1NextBtn).performClick();
        assertEquals(View.VISIBLE, calc.findViewById(R.id.finishLL).getVisibility());
        type(calc, R.id.stage2kilometrajET, "1000");
        calc.findViewById(R.id.stage3SaveBtn).performClick();
        // Keeps the saved entry's id to prove that the finished calculation updates this entry
        // rather than adding another.
        String id = new JSONArray(Device.stored("calculatorArr")).getJSONObject(0).getString("id");

        Activity list = open(Device.nextStarted());
        assertEquals("המשך", ((Button) row(list, R.id.continueBtn)).getText().toString());
        row(list, R.id.continueBtn).performClick();
        calc = open(Device.nextStarted());
        // Continuing a saved entry opens straight on the second stage.
        assertEquals(View.VISIBLE, calc.findViewById(R.id.stage2).getVisibility());
        type(calc, R.id.stage3KilometrajET, "1500");
        type(calc, R.id.stage3FuelET, "40");
        calc.findViewById(R.id.stage3CalculateBtn).performClick();

        String shown = shadowOf(dialog()).getMessage().toString();
        // Going from 1000 to 1500 km on 40 litres gives 500 / 40 = 12.50 km per litre and 40 / 500
        // × 100 = 8.00 litres per 100 km, both with two decimals.
        assertTrue(shown, shown.contains("12.50 ק״מ לליטר") && shown.contains("8.00 ליטר ל-100"));
        JSONArray stored = new JSONArray(Device.stored("calculatorArr"));
        assertEquals(1, stored.length());
        JSONObject entry = stored.getJSONObject(0);
        assertEquals(id, entry.getString("id"));
        assertEquals("12.50", entry.getString("result"));
        assertEquals("8.00", entry.getString("literOn100kResult"));
        // The post is sent asynchronously, so the test waits until the backend has recorded it.
        Device.runUntil(() -> !backend.received("post_calculator").isEmpty());
        Map<String, String> post = backend.received("post_calculator").get(0);
        assertEquals("1001", post.get("id"));
        assertEquals("12.50", post.get("km"));

        // The dialog's positive button shares the result text through a chooser.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(shared().getStringExtra(Intent.EXTRA_TEXT).contains("8.00 ליטר ל-100"));
    }

    @Test
    public void calculatedEntryShowsItsResultAndIsShared() {
        // The stored entry already has both results, so its list row shows them instead of
        // offering to continue.
        Device.store("calculatorArr", "[{\"id\":\"7\",\"currentDate\":\"01-01-2024\",\"model\":\"Mazda\",\"type\":\"3\","
                + "\"engine\":\"\",\"firstKilometraj\":\"1000\",\"seccendKilometraj\":\"1500\",\"fuel\":\"40\","
                + "\"calcDate\":\"08-01-2024\",\"result\":\"12.50\",\"literOn100kResult\":\"8.00\"}]");
        Activity list = list();
        String title = ((TextView) row(list, R.id.titleTV)).getText().toString();
        assertTrue(title, title.contains("12.50") && title.contains("\n8.00 ליטר ל-100"));
        // On a calculated entry the same button shares the result instead of reopening the
        // calculator.
        row(list, R.id.continueBtn).performClick();
        String text = shared().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("\n8.00 ליטר ל-100"));

        // Deleting needs the confirm dialog; once it is confirmed, both the stored array and the
        // adapter are empty.
        row(list, R.id.deleteBtn).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("[]", Device.stored("calculatorArr"));
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void wrongReadingsShowTheirMessage() {
        Activity calc = open(new Intent(Device.app(), FuelCalculatorActivity.class));
        // Each case is the first reading, the second reading, the fuel and the expected toast. The
        // three cases are an empty second reading, a second reading of 1000.5, and half a litre of
        // fuel.
        String[][] cases = {{"1000", "", "40", "יש למלא את כל השדות"},
                {"1000", "1000.5", "40", "נתון הק״מ שמוזן שגוי"},
                {"1000", "1500", "0.5", "נתון הדלק שמוזן שגוי"}};
        for (String[] c : cases) {
            type(calc, R.id.stage2kilometrajET, c[0]);
            type(calc, R.id.stage3KilometrajET, c[1]);
            type(calc, R.id.stage3FuelET, c[2]);
            calc.findViewById(R.id.stage3CalculateBtn).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the invalid attempts saved an entry, so the stored value holds no id.
        assertFalse(Device.stored("calculatorArr").contains("id"));
    }
}
