/*
 * Drives CarAccidentActivity for stored member 1001 through its photo slots and the sending of its
 * report. setUp roots external storage at target/sdcard and registers a camera activity for
 * ACTION_IMAGE_CAPTURE, so tapping a slot yields a capture intent. snap taps a slot, answers the
 * capture with a result code and returns the EXTRA_OUTPUT uri, and fade dismisses the overlay,
 * since a slot tap starts no camera while it is shown. The tests check the slot icons, the mail
 * chooser's text and attachments, the post received by the Backend, and that photos survive the
 * screen being recreated.
 */
package com.cynoro.cynoro2.ui.car_accident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.cynoro.cynoro2.Device;
import com.cynoro.cynoro2.R;
import com.cynoro.stubs.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

/** Job 8: photos per slot through the camera, then the report is posted and mailed. */
@RunWith(RobolectricTestRunner.class)
public class CarAccidentTest {

    private Backend backend;
    private ActivityController<? extends Activity> controller;
    private Activity screen;

    @Before
    public void setUp() {
        backend = Backend.start();
        Device.store("card_number", "1001");
        Device.store("security_number", "2002");
        // one external storage for every test (FileProvider keeps its roots), holding the public
        // Pictures folder as on a device
        Path sdcard = Paths.get("target", "sdcard").toAbsolutePath();
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // Registers a camera activity matching ACTION_IMAGE_CAPTURE in the default category, so
        // the capture intent resolves to it.
        ComponentName camera = new ComponentName("camera", "camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(Device.app().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(Device.app().getPackageManager()).addIntentFilterForActivity(camera, capture);
        controller = Device.start(new Intent(Device.app(), CarAccidentActivity.class));
        screen = controller.get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Taps a slot and returns the photo the camera was asked to write to. */
    private Uri snap(int slot, int result) {
        screen.findViewById(slot).performClick();
        Intent camera = Device.nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The result carries no data, so the photo is known only by the output uri the activity
        // put into the capture intent.
        shadowOf(screen).receiveResult(camera, result, null);
        return camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    private int shown(int image) {
        // Reads which drawable resource the ImageView shows, to tell the plain icon from the
        // clicked one.
        return shadowOf(((ImageView) screen.findViewById(image)).getDrawable()).getCreatedFromResId();
    }

    private void fade() {
        // After the tap, 2100 ms is given for the fade, and fadeCL must then be INVISIBLE.
        screen.findViewById(R.id.hideCL).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.fadeCL).getVisibility());
    }

    @Test
    public void photosAreTakenThenReportIsPostedAndMailed() {
        // A slot tap while the overlay is still shown must start no camera.
        screen.findViewById(R.id.picDriverLicense).performClick();
        assertNull(Device.nextStarted());
        fade();

        Uri license = snap(R.id.picDriverLicense, Activity.RESULT_OK);
        // Photos are shared through the app's FileProvider as content uris.
        assertEquals("content", license.getScheme());
        assertEquals("com.cynoro.cynoro2.fileprovider", license.getAuthority());
        assertEquals(R.drawable.driving_license_click, shown(R.id.picDriverLicense));
        Uri place = snap(R.id.picPlace2, Activity.RESULT_OK);
        // The place slot changes the background of place2 and turns its own text white, while the
        // image slots swap their own drawable.
        assertEquals(R.drawable.car_acc_btn_click_bg, shown(R.id.place2));
        assertEquals(Color.WHITE, ((Button) screen.findViewById(R.id.picPlace2)).getCurrentTextColor());

        ((EditText) screen.findViewById(R.id.freeText)).setText("rear-ended");
        screen.findViewById(R.id.send).performClick();
        Intent chooser = Device.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("rear-ended", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The attachments are exactly the captured photos, in capture order.
        assertEquals(Arrays.asList(license, place), mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        // The post is asynchronous, so the test waits until the Backend has recorded it and then
        // checks that its id is the stored card.
        Device.runUntil(() -> !backend.received("post_car_accident").isEmpty());
        assertEquals("1001", backend.received("post_car_accident").get(0).get("id"));
    }

    @Test
    public void cancelledCaptureKeepsItsIcon() {
        fade();
        // A cancelled capture keeps the plain icon, and a later successful capture of the same
        // slot switches it to the clicked icon.
        snap(R.id.picHitterCar, Activity.RESULT_CANCELED);
        assertEquals(R.drawable.hitter_car, shown(R.id.picHitterCar));
        snap(R.id.picHitterCar, Activity.RESULT_OK);
        assertEquals(R.drawable.hitter_car_click, shown(R.id.picHitterCar));
    }

    @Test
    public void photosSurviveScreenRecreatedDuringCapture() {
        fade();
        Uri license = snap(R.id.picDriverLicense, Activity.RESULT_OK);
        screen.findViewById(R.id.picPolica).performClick();
        Intent camera = Device.nextStarted();
        // The screen is recreated while the camera is open, so the result reaches the new
        // instance. That instance must still know the pending slot's output uri and the earlier
        // license photo.
        screen = controller.recreate().get();
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(R.drawable.polica_click, shown(R.id.picPolica));
        assertEquals(R.drawable.driving_license_click, shown(R.id.picDriverLicense));
        fade();
        screen.findViewById(R.id.send).performClick();
        Intent mail = Device.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList(license, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)),
                mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void bottomSheetShowsItsSheet() {
        // The sheet's root view is a TextView that holds the car_accident_sheet string.
        FragmentManager fragments = ((AppCompatActivity) screen).getSupportFragmentManager();
        new BottomSheetFragment().show(fragments, "sheet");
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetFragment sheet = (BottomSheetFragment) fragments.findFragmentByTag("sheet");
        assertTrue(sheet.getDialog().isShowing());
        assertEquals(screen.getString(R.string.car_accident_sheet), ((TextView) sheet.getView()).getText().toString());
    }
}
