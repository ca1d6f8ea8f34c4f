/*
 * Exercises the QR reader and the presence scanner. The reader hands back the scanned text or
 * opens it. The scanner posts a member's entry or exit for the booking named in its url extra.
 * When a network is up the scanner posts to the stub backend; with no active network it appends
 * the scan to the "postQR" array and sends it once a connectivity broadcast reports a network. A
 * stored card number of 1001 is the scanning user in every test.
 */
package com.cynoro.cynoro2.ui.qr_redere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cynoro.cynoro2.Device;
import com.cynoro.cynoro2.R;
import com.cynoro.stubs.backend.Backend;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import me.dm7.barcodescanner.core.BarcodeScannerView;

/** Jobs 9 and 10: the QR reader and the presence scanner with its offline queue. */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    /**
     * The trailing 555 of the card address is the member id that the scanner posts.
     */
    private static final String CARD = "https://scanhost.example/qrbm/mycard/555";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        Device.store("card_number", "1001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds a QR result that carries only text, which is all the handlers here read.
     */
    private static Result scan(String text) {
        return new Result(text, null, null, BarcodeFormat.QR_CODE);
    }

    private static InOutGoingQrScanerActivity scanner(String url) {
        return (InOutGoingQrScanerActivity) Device.start(new Intent(Device.app(), InOutGoingQrScanerActivity.class)
                .putExtra("url", url)).get();
    }

    /**
     * Reads the scanner view's private camera wrapper by reflection; a non-null wrapper means the
     * camera has been started. A missing field fails the test with an AssertionError.
     */
    private static boolean cameraOn(InOutGoingQrScanerActivity activity) {
        try {
            Field camera = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
            camera.setAccessible(true);
            return camera.get(activity.findViewById(R.id.scanner)) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String toast() {
        // The scanner shows its note in a custom toast view, so the text is read from that view's
        // toastTxt child.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastTxt)).getText().toString();
    }

    @Test
    public void readerReturnsScannedText() {
        QRActivity activity = (QRActivity) Device.start(new Intent(Device.app(), QRActivity.class)).get();
        // The reader finishes with OK and returns the scanned text unchanged under the result
        // extra.
        activity.handleResult(scan("https://club.example/x"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://club.example/x", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void outlinkOpensTextInBrowserWithHttps() {
        QRActivity activity = (QRActivity) Device.start(new Intent(Device.app(), QRActivity.class)
                .putExtra("outlink", true)).get();
        // With the outlink extra set, the reader asks first. After the positive button it opens
        // the text in a browser with https added in front, and it stays open.
        activity.handleResult(scan("example.org/x"));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = Device.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/x", browser.getDataString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void presenceScanPostsMemberInThenOutAndShowsNote() {
        // From this url the scanner takes module mod, booking 12 and company 34, as the posted
        // fields below show.
        InOutGoingQrScanerActivity activity = scanner("https://club.example/scan_booking/mod/12/34");
        activity.handleResult(scan(CARD));
        Device.runUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Avi Cohen in", toast());
        Map<String, String> p = backend.received("booking_presence").get(0);
        // The expected fields, in order, are member 555 from the card, booking 12, module mod,
        // company 34, status in, and scanner 1001 from the stored card number.
        assertEquals("555 12 mod 34 in 1001", p.get("member_id") + " " + p.get("booking_id") + " " + p.get("module")
                + " " + p.get("company_id") + " " + p.get("status") + " " + p.get("scaned_by"));

        // The in-out button switches the next scan to an exit, which is posted with status out.
        activity.findViewById(R.id.inOutBtn).performClick();
        activity.handleResult(scan(CARD));
        Device.runUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Avi Cohen out", toast());
        assertEquals("out", backend.received("booking_presence").get(1).get("status"));
    }

    @Test
    public void offlineScanIsQueuedAndResentWhenNetworkComesUp() throws Exception {
        ConnectivityManager connectivity = Device.app().getSystemService(ConnectivityManager.class);
        // With no active network, the scanner shows its no-internet text and queues scans instead
        // of posting them.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        InOutGoingQrScanerActivity activity = scanner("https://club.example/scan_booking/mod/12/34");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.internetTxt).getVisibility());
        // Waiting for the camera before scanning lets the second wait show that the camera was
        // restarted after the scan.
        Device.runUntil(() -> cameraOn(activity));
        activity.handleResult(scan(CARD));
        // the scan is kept, and the camera comes back for the next card
        Device.runUntil(() -> cameraOn(activity));
        JSONArray queued = new JSONArray(Device.stored("postQR"));
        assertEquals(1, queued.length());
        JSONObject entry = queued.getJSONObject(0);
        // The queued entry keeps the member, status and scanner, plus the scan time that is
        // checked after resending.
        assertEquals("555 in 1001", entry.getString("member_id") + " " + entry.getString("status") + " " + entry.getString("scaned_by"));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Exactly one receiver is registered for connectivity changes.
        assertEquals(1, shadowOf(Device.app()).getReceiversForIntent(change).size());
        Device.app().sendBroadcast(change);
        // The queue is sent and emptied once the broadcast reports a connected network. The post
        // carries the time recorded when the scan was queued.
        Device.runUntil(() -> Device.stored("postQR").equals("[]"));
        Map<String, String> p = backend.received("booking_presence").get(0);
        assertEquals("555 12 in " + entry.getString("time"), p.get("member_id") + " " + p.get("booking_id")
                + " " + p.get("status") + " " + p.get("time"));
        // later broadcasts start no new request queue
        long volleyThreads = Device.volleyThreads();
        Device.app().sendBroadcast(change);
        Device.app().sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Device.volleyThreads() <= volleyThreads);
    }

    @Test
    public void scanWithoutBookingIdsAsksToReopen() {
        // Without a url the scanner has no booking to post to, so a scan only shows the reopen
        // note; it queues nothing and posts nothing.
        InOutGoingQrScanerActivity activity = scanner(null);
        activity.handleResult(scan(CARD));
        assertEquals("פתח מחדש את סורק ה-qr", toast());
        assertEquals("", Device.stored("postQR"));
        assertTrue(backend.received("booking_presence").isEmpty());
    }
}
