/*
 * Scans QR codes with the camera and, depending on the boolean "outlink" extra, either returns the
 * decoded text to the calling screen or asks whether to open it as a link in a browser. The camera
 * runs only between onResume and onPause, and the scanner view reports each decode through
 * handleResult.
 */
package com.cynoro.cynoro2.ui.qr_redere;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cynoro.cynoro2.R;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QRActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;
     View backBtn;
     private  boolean isOutSideLink;
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_qr);
        // Stays false when the intent has no extras; getBoolean also gives false when the key is
        // absent.
        isOutSideLink=false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isOutSideLink = extras.getBoolean("outlink");
            //The key argument here must match that used in the other activity
        }
      mScannerView = findViewById(R.id.scanner);

        backBtn = findViewById(R.id.web_button_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before the camera starts so that the first decode already reaches
        // handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while the screen is not in front.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {

// In link mode the activity stays open; both dialog buttons call startCamera so that scanning
// starts again after the dialog closes.
if(isOutSideLink){
    alertQRLinkDialog(rawResult.getText());
}else {

     // The caller gets the raw text under the "result" key with RESULT_OK, so it must have started
     // this screen with startActivityForResult.
     Intent data = new Intent();
     data.putExtra("result", rawResult.getText());
     setResult(RESULT_OK, data);
     finish();
}


    }

    void alertQRLinkDialog(final String uri) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this );
        builder.setTitle("פתח את הקישור בדפדפן");
        builder.setMessage(uri);
        builder.setPositiveButton("פתח", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String url = uri;

                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "https://" + url;

                // Create a new intent to open the url in browser
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                mScannerView.startCamera();
            }
        });
        builder.setNegativeButton("סגור", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mScannerView.startCamera();
                dialog.cancel();
            }
        });
        builder.show();
    }

}
