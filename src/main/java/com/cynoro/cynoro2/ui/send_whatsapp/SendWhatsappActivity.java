/*
 * Sends a WhatsApp message to a phone number, either with typed text or with the device's GPS
 * position as a Waze navigation link followed by that text. The number is typed into an EditText
 * or filled in from the contact picker, which turns it into a local 10-digit form. Both kinds of
 * send strip formatting from the number, check it with PhoneNumberUtils and open an
 * api.whatsapp.com send URL through ACTION_VIEW. For a location send, the Waze button builds a
 * manager and listener, gpsBtnAction registers them for GPS updates if permission is held, and the
 * first fix sends the message and clears both fields.
 */
package com.cynoro.cynoro2.ui.send_whatsapp;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynoro.cynoro2.R;

import java.net.URLEncoder;

public class SendWhatsappActivity extends AppCompatActivity {
    EditText phoneNumber;
    Button whatsappBttn;
    TextView countryCodeNumber;
    ImageView recentCallsBttn;
    EditText msgET;
    Button wazeBtn;
    View web_button_back;

    /**
     * Both are non-null only while a location request is pending; the listener sets them to null
     * after it sends, and onDestroy removes any request still registered.
     */
    LocationManager locationManager ;
    LocationListener locationListener ;

    /**
     * The request code under which onActivityResult recognises the contact picker's answer.
     */
    public final int PICK_CONTACT =2015;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        forceRTLIfSupported();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_whatsapp);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        web_button_back = findViewById(R.id.web_button_back);
        phoneNumber=findViewById(R.id.numberET);
        whatsappBttn = findViewById(R.id.whatsappBtn);
        countryCodeNumber=findViewById(R.id.contryCodeTV);
        recentCallsBttn=findViewById(R.id.recentCalls);
        msgET=findViewById(R.id.msgET);
        wazeBtn=findViewById(R.id.wazeBttn);

         web_button_back.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 finish();
             }
         });

        recentCallsBttn.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {

                // This picks a phone entry, not a whole contact, so the returned URI points at a
                // row whose NUMBER column onActivityResult can read directly.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(intent, PICK_CONTACT);
            }
        });

        whatsappBttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String countryCode="972";

                if(numberLengthCheck()&& !countryCode.isEmpty()){
                    String number = phoneNumber.getText().toString();
                    // numberLengthCheck has already ensured exactly 10 characters, so this drops
                    // the leading digit: "0501234567" becomes "501234567", and then "972501234567"
                    // is sent.
                    number=number.substring(1);
                    sendWhatsappMsg(countryCode+number,msgET.getText().toString());
                }else {
                    Toast.makeText(SendWhatsappActivity.this,"Phone number not valid",Toast.LENGTH_SHORT).show();
                }
            }
        });

        wazeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap unregisters the previous listener, then creates a new manager and
                // listener. After the first fix with a non-empty number, the listener sends once
                // and unregisters. With an empty number, fixes are ignored and updates keep coming
                // until the screen is destroyed.
                if (locationManager != null)
                    locationManager.removeUpdates(locationListener);
                locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
                locationListener = new LocationListener() {
                    public void onLocationChanged(Location location) {
                        String number=phoneNumber.getText().toString();
                        String msg=msgET.getText().toString();
                        if(!number.isEmpty()) {
                            // A 10-digit number is made international in the same way as for text
                            // sends; any other length is sent as typed, so "972501234567" passes
                            // through unchanged.
                            if(number.length()==10){
                                number= "972"+number.substring(1);
                            }

                            sendWhatsappLocation(number,msg,location.getLatitude(),location.getLongitude());
                            // Stopping after the first fix means one tap sends one message.
                            locationManager.removeUpdates(locationListener);
                            locationManager=null;
                            locationListener=null;

                        }
                        }


                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }

                    @Override
                    public void onProviderEnabled(String provider) {

                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        // Whenever the GPS provider is reported disabled, the location settings
                        // screen is opened so the user can turn it on.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                };
                gpsBtnAction();
            }
        });


    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported()
    {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    private void gpsBtnAction() {


        // Either permission is enough to continue. On API 23 and later the method asks for both
        // permissions and returns without registering anything, so the user has to tap the button
        // again after granting.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION }, 1200);
            }

                return;
        } else{
            // GPS only, at most one update every 1000 ms and no minimum distance. Updates arrive
            // on this thread's looper, which here is the main thread.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER ,1000L,0,locationListener);
        }

    }

    public void sendWhatsappLocation(String phoneNumber,String msg,double lat, double lng){

        phoneNumber=cleanJunkFromNumber(phoneNumber).replace("+", "");

        // After cleaning, an empty or malformed number fails this check and only a toast is shown.
        boolean isPhone=  PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber);
        if (isPhone) {
            try {
                String  url= URLEncoder.encode("https://www.waze.com/ul?ll="+lat+","+lng+ "&navigate=yes", "utf-8");
                String  message= URLEncoder.encode("\n"+"\n"+msg, "utf-8");

                Intent waIntent = new Intent(Intent.ACTION_VIEW);
                waIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    waIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + phoneNumber + "&text=" + url+message));
                    this.startActivity(waIntent);

            }catch (Exception e){
                Toast.makeText(this, "Error/n" + e.toString(), Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this,"Phone number not valid", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        switch (reqCode) {
            case (PICK_CONTACT):
                if (resultCode == Activity.RESULT_OK) {

                    Uri contactData = data.getData();
                    Cursor cursor = null;
                    if (contactData != null) {
                        cursor = this.getContentResolver().query(contactData, null, null, null, null);
                    }
                    if (cursor != null) {
                        // Reads the number from the first row the picker returns, strips formatting
                        // and makes it local: "+972 (50) 123-4567" becomes "0501234567".
                        cursor.moveToFirst();
                        String number = "";
                        int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        number = cursor.getString(column);
                        number=cleanJunkFromNumber(number);

                        phoneNumber.setText(toLocalNumber(number));
                        cursor.close();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A listener still waiting for a fix stops with the screen.
        if (locationManager != null)
            locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This is the only case, so there is no break; super still runs after finish.
            case android.R.id.home:
                this.finish();

        }
        return super.onOptionsItemSelected(item);
    }

    public void sendWhatsappMsg(String phoneNumber,String message){

        phoneNumber=cleanJunkFromNumber(phoneNumber).replace("+", "");
        boolean isPhone=  PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber);
        if (isPhone) {
            try {
                // URLEncoder uses form encoding, so a space becomes "+" and a newline becomes
                // "%0A".
                String encodedMessage = URLEncoder.encode(message, "utf-8");

                Intent waIntent = new Intent(Intent.ACTION_VIEW);
                waIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            waIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + phoneNumber + "&text=" + encodedMessage));
            this.startActivity(waIntent);

            }catch (Exception e){
                Toast.makeText(this, "Error/n" + e.toString(), Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this,"Phone number not valid", Toast.LENGTH_SHORT).show();
        }



        }


    /**
     * Removes parentheses, spaces, hyphens, plus signs and asterisks; other characters such as '#'
     * or '.' remain, and a null number throws NullPointerException. For example, "+972 (50)
     * 123-4567" becomes "972501234567".
     */
    public static String cleanJunkFromNumber(String number) {
        number = number.replace("(", "");
        number = number.replace(")", "");
        number = number.replace(" ", "");
        number = number.replace("-", "");
        number = number.replace("+", "");
        number = number.replace("*", "");
        number = number.replace("+", "");
        number = number.trim();

        return number;
    }

    /**
     * A number containing a space becomes "0" followed by its second whitespace-separated part.
     * Otherwise, a number longer than 9 characters keeps only its last 9 characters, prefixed with
     * "0", and shorter numbers are returned unchanged. onActivityResult passes numbers whose
     * spaces cleanJunkFromNumber has already removed, so there the length branch decides:
     * "972501234567" loses three leading digits and becomes "0501234567".
     */
    private String toLocalNumber(String number){



        if(number.contains(" ")) {
            number = "0"+number.split("\\s")[1];
            return number;

        }else if(number.length()> 9){
            for(;number.length()>9;){
                number = number.substring(1);
            }
            number = "0"+number;
            return number;
        }

        return number;
    }

    private boolean numberLengthCheck(){
    int size =0;
    // Counts every character, digit or not, so only input exactly 10 characters long passes.
    for(char c :phoneNumber.getText().toString().toCharArray()){
            size++;
    }

    if(size!=10 || phoneNumber.getText().toString().isEmpty()) {
        return false;
    }
    return true;
}

    /**
     * Reports whether the package manager knows the given package name; NameNotFoundException
     * means it is not installed.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);

            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

}
