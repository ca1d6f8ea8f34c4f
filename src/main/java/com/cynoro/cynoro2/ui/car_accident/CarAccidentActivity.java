/*
 * Guides a user through photographing an accident scene in fifteen numbered slots and then hands
 * the photos, with optional free text, to a mail app. A tap on the hide button fades the
 * instruction overlay, and only when that fade ends are the slot and send listeners installed.
 * Each slot tap records its number in selectedAction, creates a picture file and starts the camera
 * with a FileProvider URI for it; onActivityResult then marks the slot as filled or clears its
 * URI. onSaveInstanceState carries the slot URIs, the slot in progress and the file path across
 * recreation. Sending queues a Volley form POST and, without waiting for its answer, opens a
 * chooser with every filled slot attached.
 */
package com.cynoro.cynoro2.ui.car_accident;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.login.LoginManager;
import com.cynoro.cynoro2.R;
import com.cynoro.cynoro2.ui.webview.WebViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarAccidentActivity extends AppCompatActivity {

    /**
     * Instruction text shown in fullTextTV when the screen opens; it is one string joined with
     * newlines, so the text view lays out the numbered steps and the closing note exactly as
     * written.
     */
    String explanation ="1. כנס/י ל\"תיעוד תאונה\" לחץ/י על האייקון הרצוי (לדוגמא: צילום רשיון נהיגה) ולצלם, לאחר הצילום האייקון יצבע בכחול.\n" +
            "2. להמשיך לצלם עפ\"י הצורך ע\"י לחיצה על האייקונים האחרים. \n" +
            "3. ניתן להוסיף תיאור לתאונה. \n" +
            "4.סיימת/ה שלח את התמונות למוסך, קרוב משפחה וכו' באמצעות WhatsApp, דוא\"ל  וכו'.\n"+
                "\nהערה: התמונות ישמרו במכשירך וניתן לצפות בהן בכל עת בגלריית התמונות במכשיר.";

    View backButton;
    ConstraintLayout cl1, cl2, cl3, cl4, fadeCL;

    TextView freeText ,drLicenseTV1, policaTV1, carLicenseTV1, hitterTV, hittedTV,
            placeTV, drLicenseTV3, policaTV3, carLicenseTV3, fullTextTV;

    /**
     * One URI per photo slot, where null means the slot has no photo because it was never started
     * or its capture was cancelled. getUriPicsList, onSaveInstanceState and the restore path in
     * onCreate all read null this way.
     */
    Uri uriDriverLicense1, uriPolica1, uriCarLicense1, uriHitterCar, uriHittedCar,
            uriHitterCar2, uriHittedCar2, uriHitterCar3, uriHittedCar3,
            uriPlace, uriPlace2, uriPlace3, uriDriverLicense3,
            uriPolica3, uriCarLicense3;

    Button sendEmail, hideCL, btnPlace2, btnPlace3, btnHitterCar2, btnHitterCar3, btnHittedCar2, btnHittedCar3;

    ImageView picDriverLicense1, picPolica1, picCarLicense1, picPlace, picHitterCar, picHittedCar,
            picDriverLicense3, picPolica3, picCarLicense3,
            place2, place3, hitter2, hitter3, hitted2, hitted3;

    /**
     * Slot number of the capture in progress, 1 to 15, or 0 before any tap. The camera result
     * carries no slot, so onActivityResult depends on this value to know which slot to mark or
     * clear, which is also why it is saved with the instance state.
     */
    int selectedAction = 0;

    /**
     * Created once per activity instance in onCreate; sendAccidentPost is the only code that adds
     * requests to it.
     */
    private RequestQueue queue;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported()
    {
        // Layout direction on the decor view needs API 17, so on older devices the call is skipped
        // and the layout keeps its default direction; the annotation only quiets lint, while this
        // runtime check is the real guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // RTL is set on the decor view before setContentView, so the content view inherits the
        // direction when it is inflated.
        forceRTLIfSupported();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_accident);

        // Volley.newRequestQueue starts the queue immediately; it runs until onDestroy stops it.
        queue = Volley.newRequestQueue(this);

        fadeCL = findViewById(R.id.fadeCL);
        hideCL = findViewById(R.id.hideCL);

        cl1 = findViewById(R.id.cl1);
        cl2 = findViewById(R.id.cl2);
        cl3 = findViewById(R.id.cl3);
        cl4 = findViewById(R.id.cl4);


        sendEmail = findViewById(R.id.send);
        freeText = findViewById(R.id.freeText);

        picDriverLicense1 = findViewById(R.id.picDriverLicense);
        picPolica1 = findViewById(R.id.picPolica);
        picCarLicense1 = findViewById(R.id.picCarLicense);
        picPlace = findViewById(R.id.picPlace);
        btnPlace2 = findViewById(R.id.picPlace2);
        btnPlace3 = findViewById(R.id.picPlace3);
        picHitterCar = findViewById(R.id.picHitterCar);
        btnHitterCar2 = findViewById(R.id.picHitterCar2);
        btnHitterCar3 = findViewById(R.id.picHitterCar3);
        picHittedCar = findViewById(R.id.picHittedCar);
        btnHittedCar2 = findViewById(R.id.picHittedCar2);
        btnHittedCar3 = findViewById(R.id.picHittedCar3);

        picDriverLicense3 = findViewById(R.id.picDriverLicense3);
        picPolica3 = findViewById(R.id.picPolica3);
        picCarLicense3 = findViewById(R.id.picCarLicense3);

        backButton = findViewById(R.id.web_button_left);

        fullTextTV = findViewById(R.id.fulltextTV);
        drLicenseTV1 = findViewById(R.id.drLicenseTV1);
        policaTV1 = findViewById(R.id.policaTV1);
        carLicenseTV1 = findViewById(R.id.carLicenseTV1);
        hitterTV = findViewById(R.id.hitterTV);
        hittedTV = findViewById(R.id.hittedTV);
        placeTV = findViewById(R.id.placeTV);
        drLicenseTV3 = findViewById(R.id.drLicenseTV3);
        policaTV3 = findViewById(R.id.policaTV3);
        carLicenseTV3 = findViewById(R.id.carLicenseTV3);

        hitter2 = findViewById(R.id.hitter2);
        hitter3= findViewById(R.id.hitter3);

        hitted2 = findViewById(R.id.hitted2);
        hitted3 = findViewById(R.id.hitted3);


        place2 = findViewById(R.id.place2);
        place3 = findViewById(R.id.place3);

        // The camera app may outlive this activity: the capture in progress and the slots' photos
        // come back with it, each with its indicator.
        if (savedInstanceState != null) {
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
            selectedAction = savedInstanceState.getInt("selectedAction");
            Parcelable[] uris = savedInstanceState.getParcelableArray("uris");
            // Index 0 of the saved array is always null, so the loop starts at 1 and which equals
            // the slot number used by setUriForButton and setIndicatorForButton.
            for (int which = 1; which < uris.length; which++) {
                if (uris[which] != null) {
                    setUriForButton(which, (Uri) uris[which]);
                    setIndicatorForButton(which);
                }
            }
        }

        // Raising the overlay above the four section layouts lets it cover them while it fades.
        fadeCL.bringToFront();

        fullTextTV.setText(explanation);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        fadeCL.setClickable(false);

        // Until this button is tapped and the fade completes, the slot views and the send button
        // have no click listener and do nothing. Each later tap replays the fade and replaces the
        // same listeners rather than adding more.
        hideCL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fadeCL.setVisibility(View.VISIBLE);
                fadeCL.setAlpha(1);
                // The overlay is made visible and fully opaque first, so the fade always runs from
                // 1 to 0 over 2000 ms even if an earlier fade left it invisible.
                fadeCL.animate().alpha(0).setDuration(2000).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Listeners are installed only here, after a completed fade; a cancelled
                        // fade hides the overlay with GONE in onAnimationCancel but installs
                        // nothing.
                        fadeCL.setVisibility(View.INVISIBLE);
                        // Slots 1 to 3 and 13 to 15 share their highlight images in pairs (driving
                        // licence, polica, car licence), while 4 to 12 give three shots each to
                        // place, hitter car and hitted car. The first of each three has an icon
                        // and label, and the second and third a button with a background image.
                        picDriverLicense1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickerFromGalleryCamera(1);
                            }
                        });
                        picPolica1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickerFromGalleryCamera(2);
                            }
                        });
                        picCarLicense1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickerFromGalleryCamera(3);
                            }
                        });
                        picPlace.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickerFromGalleryCamera(4);
                            }
                        });
                        btnPlace2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickerFromGalleryCamera(5);
                            }
                        });
                        btnPlace3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickerFromGalleryCamera(6);
                            }
                        });
                        picHitterCar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickerFromGalleryCamera(7);
                            }
                        });
                        btnHitterCar2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickerFromGalleryCamera(8);
                            }
                        });
                        btnHitterCar3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickerFromGalleryCamera(9);
                            }
                        });
                        picHittedCar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickerFromGalleryCamera(10);
                            }
                        });
                        btnHittedCar2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickerFromGalleryCamera(11);
                            }
                        });
                        btnHittedCar3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickerFromGalleryCamera(12);
                            }
                        });

                        picDriverLicense3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickerFromGalleryCamera(13);
                            }
                        });
                        picPolica3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickerFromGalleryCamera(14);
                            }
                        });
                        picCarLicense3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickerFromGalleryCamera(15);
                            }
                        });

                        sendEmail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // When freeText holds no text, the mail body is sent as an empty
                                // string.
                                String text = "";
                                if(freeText.getText() != null) {
                                    text = freeText.getText().toString();
                                }

                                // The list is built before the post is queued; the post itself
                                // carries no photos, only the form fields from getParams.
                                ArrayList<Uri> imageUris = getUriPicsList();

                                // The post runs asynchronously on the queue, so the chooser opens
                                // straight after it whatever the server later answers.
                                sendAccidentPost();

                                // An empty recipients array leaves the To field for the user to
                                // fill in the chosen mail app; the subject comes from a string
                                // resource.
                                sendEmailMultipleFiles(CarAccidentActivity.this, new String[0], getString(R.string.car_accident_sheet), text, imageUris);

                            }
                        });
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        fadeCL.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        });
    }

    /**
     * Request codes that let onActivityResult tell a camera result from a gallery pick; their
     * values only need to differ.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1111;
    static final int REQUEST_IMAGE_PICKER = 2222;

   /**
    * Absolute path of the newest file from createImageFile; galleryAddPic scans it and a cancelled
    * capture deletes it. Each new capture overwrites it, so only the latest file is tracked.
    */
   String currentPhotoPath;


    /**
     * which is a slot number from 1 to 15. It uses the same numbering as setUriForButton,
     * setIndicatorForButton and onSaveInstanceState, so a new slot must be added to all four.
     */
    void pickerFromGalleryCamera(int which) {
        // Stored before the camera starts, because the result callback reports only which request
        // finished, not which slot.
        selectedAction = which;
        dispatchTakePictureIntent(which);
    }

    private void dispatchTakePictureIntent(int which) {
        // ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT makes the camera write the full-size photo to the
        // given URI instead of returning a thumbnail in the result intent.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            // Create the File where the photo should go
            File photoFile = null;
            // If the file cannot be created, photoFile stays null, the error is shown and no camera
            // is started, but selectedAction has already been updated.
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
                // Error occurred while creating the File
                Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared for this package, and the
                // directory must be among its configured paths, or getUriForFile throws
                // IllegalArgumentException. A content URI is used because the camera app runs in
                // another process.
                Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);

                // The slot's URI is stored before the camera returns, and a cancelled capture
                // clears it again; only the indicator waits for RESULT_OK.
                setUriForButton(which, photoURI);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);


            }
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // Photos go to the shared Pictures directory rather than app storage, so the gallery and
        // other apps can see them.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path so the media scanner can be told about the photo
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Asks the media scanner to index the new file so it shows up in the gallery without waiting
     * for a later scan.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Relies on currentPhotoPath from the capture that just finished, which is restored from
        // the instance state if the activity was recreated in between.
        File f = new File(currentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentPhotoPath", currentPhotoPath);
        outState.putInt("selectedAction", selectedAction);
        // Indexed by slot number, 1 to 15.
        outState.putParcelableArray("uris", new Uri[]{null, uriDriverLicense1, uriPolica1, uriCarLicense1,
                uriPlace, uriPlace2, uriPlace3, uriHitterCar, uriHitterCar2, uriHitterCar3, uriHittedCar,
                uriHittedCar2, uriHittedCar3, uriDriverLicense3, uriPolica3, uriCarLicense3});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo is already in the file passed as EXTRA_OUTPUT, so data is not read for a
        // capture.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            galleryAddPic();

            // selectedAction names the slot whose URI dispatchTakePictureIntent stored before
            // starting the camera.
            setIndicatorForButton(selectedAction);

        }
        else if (requestCode == REQUEST_IMAGE_PICKER && resultCode == RESULT_OK) {

            // A pick returns the chosen image as data.getData(); its file path is read from the
            // MediaStore DATA column of the first row.
            Uri uri = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(uri,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String imgDecodableString = cursor.getString(columnIndex);

            cursor.close();


            // The picked image is decoded and re-encoded as PNG into one fixed file in the app
            // cache, so each pick replaces the previous copy and the copy can be shared through
            // the FileProvider. The quality value 100 has no effect for PNG, which is lossless.
            Bitmap bitmap = BitmapFactory.decodeFile(imgDecodableString);
            try {
                File cachePath = new File(this.getCacheDir(), "images");
                boolean result = cachePath.exists();
                System.out.println(result);
                if (!result)
                    result = cachePath.mkdirs();
                System.out.println(result);
                // The PNG is written only when the images directory already existed or was just
                // created.
                if(result) {
                    FileOutputStream stream = new FileOutputStream(cachePath + "/image.png"); // overwrites this image every time
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Same images/image.png path as the write above; the cache directory must be among the
            // FileProvider's configured paths for getUriForFile to accept it.
            File cachePath = new File(this.getCacheDir(), "images");
            File newFile = new File(cachePath, "image.png");
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", newFile);

            System.out.println("IM HERE");
            System.out.println(contentUri);

            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(contentUri);

            // The picked image is mailed on its own and is not stored in any slot.
            sendEmailMultipleFiles(this, new String[0], "aa", "test", uris);
        }
        else if (requestCode == REQUEST_IMAGE_CAPTURE) {
            // A cancelled capture leaves an empty file and no photo for its slot.
            new File(currentPhotoPath).delete();
            setUriForButton(selectedAction, null);
        }
    }

    @Override
    protected void onDestroy() {
        // The queue's dispatcher threads end with the screen.
        queue.stop();
        super.onDestroy();
    }

    /**
     * Marks a slot as done by swapping its icon to the highlighted drawable and colouring its
     * label, or, for second and third shots, by turning the button text white and setting the
     * highlighted background. Only Uri.EMPTY is rejected; a null URI passes the check, so callers
     * use this only for slots whose URI was set. Numbers outside 1 to 15 match no case and change
     * nothing.
     */
    void setIndicatorForButton(int which) {
        switch (which) {
            case 1:
                if(!Uri.EMPTY.equals(uriDriverLicense1)) {
                    picDriverLicense1.setImageResource(R.drawable.driving_license_click);
                    drLicenseTV1.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                break;
            case 2:
                if(!Uri.EMPTY.equals(uriPolica1)) {
                    picPolica1.setImageResource(R.drawable.polica_click);
                    policaTV1.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                break;
            case 3:
                if(!Uri.EMPTY.equals(uriCarLicense1)) {
                    picCarLicense1.setImageResource(R.drawable.driving_test_click);
                    carLicenseTV1.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                break;
            case 4:
                if(!Uri.EMPTY.equals(uriPlace)) {
                    picPlace.setImageResource(R.drawable.place_acc_click);
                    placeTV.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                break;
            case 5:
                if(!Uri.EMPTY.equals(uriPlace2)) {
                    btnPlace2.setTextColor(Color.WHITE);
                    place2.setImageResource(R.drawable.car_acc_btn_click_bg);
                }

                break;
            case 6:
                if(!Uri.EMPTY.equals(uriPlace3)) {
                    btnPlace3.setTextColor(Color.WHITE);
                    place3.setImageResource(R.drawable.car_acc_btn_click_bg);
                }

                break;
            case 7:
                if(!Uri.EMPTY.equals(uriHitterCar)) {
                    picHitterCar.setImageResource(R.drawable.hitter_car_click);
                    hitterTV.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                break;
            case 8:
                if(!Uri.EMPTY.equals(uriHitterCar2)) {
                    btnHitterCar2.setTextColor(Color.WHITE);
                    hitter2.setImageResource(R.drawable.car_acc_btn_click_bg);
                }

                break;
            case 9:
                if(!Uri.EMPTY.equals(uriHitterCar3)) {
                    btnHitterCar3.setTextColor(Color.WHITE);
                    hitter3.setImageResource(R.drawable.car_acc_btn_click_bg);
                }

                break;
            case 10:
                if(!Uri.EMPTY.equals(uriHittedCar)) {
                    picHittedCar.setImageResource(R.drawable.hitted_car_click);
                    hittedTV.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                break;

            case 11:
                if(!Uri.EMPTY.equals(uriHittedCar2)) {
                    btnHittedCar2.setTextColor(Color.WHITE);
                    hitted2.setImageResource(R.drawable.car_acc_btn_click_bg);
                }
                break;
            case 12:
                if(!Uri.EMPTY.equals(uriHittedCar3)) {
                    btnHittedCar3.setTextColor(Color.WHITE);
                    hitted3.setImageResource(R.drawable.car_acc_btn_click_bg);
                }
                break;
            case 13:

                if(!Uri.EMPTY.equals(uriDriverLicense3)) {
                    picDriverLicense3.setImageResource(R.drawable.driving_license_click);
                    drLicenseTV3.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                break;
            case 14:
                if(!Uri.EMPTY.equals(uriPolica3)) {
                    picPolica3.setImageResource(R.drawable.polica_click);
                    policaTV3.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                break;
            case 15:
                if(!Uri.EMPTY.equals(uriCarLicense3)) {
                    picCarLicense3.setImageResource(R.drawable.driving_test_click);
                    carLicenseTV3.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                break;
        }
    }

    /**
     * Writes the URI field for the slot; null clears it so getUriPicsList and onSaveInstanceState
     * skip the slot. Numbers outside 1 to 15 match no case and are ignored.
     */
    void setUriForButton(int which, Uri uri) {
        switch (which) {
            case 1:
                uriDriverLicense1 = uri;
                break;
            case 2:
                uriPolica1 = uri;
                break;
            case 3:
                uriCarLicense1 = uri;
                break;
            case 4:
                uriPlace = uri;
                break;
            case 5:
                uriPlace2 = uri;
                break;
            case 6:
                uriPlace3 = uri;
                break;
            case 7:
                uriHitterCar = uri;
                break;
            case 8:
                uriHitterCar2 = uri;
                break;
            case 9:
                uriHitterCar3 = uri;
                break;
            case 10:
                uriHittedCar = uri;
                break;

            case 11:
                uriHittedCar2 = uri;
                break;

            case 12:
                uriHittedCar3 = uri;
                break;

            case 13:
                uriDriverLicense3 = uri;
                break;
            case 14:
                uriPolica3 = uri;
                break;
            case 15:
                uriCarLicense3 = uri;
                break;
        }
    }

    /**
     * Static so any Context can use it; FLAG_ACTIVITY_NEW_TASK lets a non-activity context start
     * the chooser.
     */
    public static void sendEmailMultipleFiles(Context c, String[] recipients, String subject,
                                             String body, ArrayList<Uri> attachments) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            // setFlags replaces every flag, so the read-permission grant must be added afterwards
            // with addFlags, as it is below.
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);

            // The message/rfc822 type limits the chooser to apps that handle mail messages.
            emailIntent.setType("message/rfc822");
            // ACTION_SEND_MULTIPLE takes the whole list as EXTRA_STREAM; an empty list still opens
            // the chooser, just with no attachments.
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
            // Without this grant the receiving app could not open the FileProvider content URIs in
            // the list.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            c.startActivity(Intent.createChooser(emailIntent, "בחר אפליקצית דוא״ל ..."));
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is printed and then rethrown to the caller; only unchecked exceptions
            // can arise in the try block, so the method needs no throws clause.
            throw e;
        }
    }

    /**
     * Attachments follow the fixed slot order 1 to 15; slots never started or cancelled are
     * skipped. With no photos the list is empty.
     */
    private ArrayList<Uri> getUriPicsList() {
        ArrayList<Uri> uris = new ArrayList<>();

        if(uriDriverLicense1 != null)
            uris.add(uriDriverLicense1);
        if(uriPolica1 != null)
            uris.add(uriPolica1);
        if(uriCarLicense1 != null)
            uris.add(uriCarLicense1);
        if(uriPlace != null)
            uris.add(uriPlace);
        if(uriPlace2 != null)
            uris.add(uriPlace2);
        if(uriPlace3 != null)
            uris.add(uriPlace3);
        if(uriHitterCar != null)
            uris.add(uriHitterCar);
        if(uriHitterCar2 != null)
            uris.add(uriHitterCar2);
        if(uriHitterCar3 != null)
            uris.add(uriHitterCar3);
        if(uriHittedCar != null)
            uris.add(uriHittedCar);
        if(uriHittedCar2 != null)
            uris.add(uriHittedCar2);
        if(uriHittedCar3 != null)
            uris.add(uriHittedCar3);
        if(uriDriverLicense3 != null)
            uris.add(uriDriverLicense3);
        if(uriPolica3 != null)
            uris.add(uriPolica3);
        if(uriCarLicense3 != null)
            uris.add(uriCarLicense3);

        return uris;
    }


    /**
     * Sends a form POST built from getParams and expects a JSON reply with an apiNum field, where
     * 1 counts as success and any other value as failure. Outcomes go only to standard output and
     * the log, never to the user. On a JSON parse error or a network error, the Facebook login
     * session is ended through LoginManager.
     */
    private void sendAccidentPost() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://accidents.example/?app=post_car_accident", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    System.out.println(response);
                    int status;
                    JSONObject jsonObject;

                    // Skip a UTF-8 byte order mark before the JSON
                    if(response.contains("ï»¿")){
                        // The marker is taken to fill the first three characters, so parsing
                        // starts right after them.
                        jsonObject = new JSONObject(response.substring(3));
                    }else {
                        jsonObject = new JSONObject(response);
                    }

                    // getString also turns a numeric value into text, so apiNum parses the same
                    // whether the server sends it as a number or as a string.
                    status = Integer.valueOf(jsonObject.getString("apiNum"));

                    if(status == 1) {
                        System.out.println("success");
                    }
                    else{
                        System.out.println("fail");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LoginManager.getInstance().logOut();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());
                LoginManager.getInstance().logOut();
            }
        }

        ){
            @Override
            protected Map<String, String> getParams()
            {

                Map<String, String>  params = new HashMap<String, String>();
                params.put("key", "API_KEY_PLACEHOLDER");
                params.put("app_name", getResources().getString(R.string.company));
                params.put("id", WebViewActivity.getDefaults("card_number",CarAccidentActivity.this));
                params.put("sn", WebViewActivity.getDefaults("security_number",CarAccidentActivity.this));

                return params;
            }
        };

        // Adding the request starts it on the queue's threads, and both listeners above run back
        // on the main thread.
        queue.add(stringRequest);
    }
}
