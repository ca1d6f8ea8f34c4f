/*
 * Scans member QR codes and records each one as an entry or exit for a single booking. A scan is
 * posted to a web service, or saved in a JSON array under the "postQR" preference key when offline
 * or when the post fails, for NetworkChangeReceiver to send later. The module, booking id and
 * company id come only from the "url" extra read in onCreate. Connectivity is also checked only
 * there, so a network lost later is noticed only when a post fails. The camera stays stopped while
 * a scan is handled, and the request callbacks or the offline save start it again.
 */
package com.cynoro.cynoro2.ui.qr_redere;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.zxing.Result;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InOutGoingQrScanerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler{

    private ZXingScannerView mScannerView;
    ImageView inOutBtn;


    /**
     * Starts in entry mode; each tap on inOutBtn flips it, swaps the button image and picks the
     * "in" or "out" status for later scans.
     */
    boolean isEntering =true;
    /**
     * Empty until onCreate parses the launch URL; while any of them is empty, scans are refused
     * with a toast.
     */
    String booking_id = "",comp_id = "", module = "";
    View backBtn;
    /**
     * Screen size in pixels; only height is used, to place the custom toast text.
     */
    int width, height;

    TextView internetTxt;
    private RequestQueue queue ;

    /**
     * Never updated after onCreate, so it chooses between posting and saving for the whole life of
     * the screen.
     */
    boolean isInternetAvailable;
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_in_out_going_qr_scaner);

        queue = Volley.newRequestQueue(this);
        internetTxt = findViewById(R.id.internetTxt);




        isInternetAvailable = isNetworkAvailable();






        if (!isInternetAvailable)
            internetTxt.setVisibility(View.VISIBLE);

        Bundle extras = getIntent().getExtras();
        if(extras !=null)
        {
            String myValue = extras.getString("url");

            if (myValue!=null) {
                // Example: a URL ending in "/scan_booking/gym/42/7" leaves the tail "gym/42/7",
                // which gives module "gym", booking id "42" and company id "7"; segments after the
                // third are ignored.
                String[] fullUrl = myValue.split("/scan_booking/");


                if (fullUrl.length>1) {
                    String []idArr = fullUrl[1].split("/");
                    module = idArr[0];
                    booking_id = idArr[1];
                    comp_id = idArr[2];



                }

            }
        }



        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        mScannerView = findViewById(R.id.scanner);



        inOutBtn = findViewById(R.id.inOutBtn);
        backBtn = findViewById(R.id.web_button_left);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        inOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEntering = !isEntering;

                if (isEntering)
                    inOutBtn.setImageResource(R.drawable.btn_in);
                else
                    inOutBtn.setImageResource(R.drawable.btn_out);
            }
        });
    }

    @Override
    public void handleResult(Result result) {

        // Any code whose text lacks the expected card path is ignored, and nothing further happens
        // for it.
        String url = result.getText();

        if (url.contains("scanhost.example/qrbm/mycard/")) {
            // The text after "mycard/" is the member id, so ".../mycard/1234" gives "1234". If the
            // text ends right at "mycard/", split drops the trailing empty string and the length
            // check skips the scan.
            String[] fullUrl = url.split("mycard/");


            if (fullUrl.length > 1) {

                long currentMillisecond = System.currentTimeMillis();
                // Device-local time to the second; the receiver later removes the queued copy by
                // this string together with the member id.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String date = sdf.format(new Date(currentMillisecond));
                // Stops further results. The network callbacks and the queued path restart the
                // camera. In the missing-id path, it runs again only on the next onResume.
                mScannerView.stopCamera();
                
                String status = "";
                if (isEntering)
                    status= "in";
                else
                    status= "out";

                // Without all three launch values the scan can't be recorded, so it is neither
                // posted nor saved.
                if (booking_id.isEmpty() || comp_id.isEmpty() || module.isEmpty()){
                    toastResultDone("פתח מחדש את סורק ה-qr");
                }
                else {
                    if (isInternetAvailable) {
                        postScanEnterExit(booking_id, module, fullUrl[1], comp_id, status, date);
                        // Hidden as soon as the request is queued; the error callback shows the
                        // notice again if the post fails.
                        internetTxt.setVisibility(View.GONE);
                    } else {
                        try {
                            // Holds the same fields as the POST parameters, with the scanner's
                            // card number read now, so the receiver can resend the entry
                            // unchanged.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("booking_id", booking_id);
                            jsonObject.put("module", module);
                            jsonObject.put("member_id", fullUrl[1]);
                            jsonObject.put("company_id", comp_id);
                            jsonObject.put("status", status);
                            jsonObject.put("time", date);
                            jsonObject.put("scaned_by", WebViewActivity.getDefaults("card_number", this));
                            saveDataPost(jsonObject);

                            toastResultDone("נשמר בהצלחה");
                            mScannerView.setResultHandler(this);
                            mScannerView.startCamera();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {


                    }
                }, 3000);

            }


        }
    }


    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }






    /**
     * Sends one scan as form parameters through the activity's Volley queue. The reply is read as
     * JSON with "apiNum" and "apiNote"; a body that doesn't parse or lacks either field shows the
     * generic error text. A network or HTTP error saves the scan offline instead. Each of these
     * outcomes restarts the camera.
     */
    private void postScanEnterExit(final String bookingId, final String module, String memberId, final String companyId , final String status, final String time) {

        // Stopped here as well as by the caller, so the camera stays off until a callback restarts
        // it.
        mScannerView.stopCamera();
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://scanhost.example/?app=booking_presence",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject ;
                            // strip a UTF-8 byte order mark decoded as Latin-1
                            if (response.contains("ï»¿"))
                                response = response.replace("ï»¿", "");

                            jsonObject = new JSONObject(response);
                            String apiNum  = jsonObject.getString("apiNum");
                            String apiNote  = jsonObject.getString("apiNote");

                            // -5 counts as success: a non-empty note is shown, otherwise a fixed
                            // success text. Any other code shows the note only when it has text.
                            if (Integer.valueOf(apiNum)==-5){
                                if(apiNote.isEmpty()){
                                    toastResultDone("ניסרק בהצלחה");

                                }
                                else {
                                    // The note may hold HTML markup; it is flattened to plain text
                                    // because the toast gets a String.
                                    toastResultDone(Html.fromHtml(apiNote).toString());

                                }
                            }
                            else {
                                if (!apiNote.isEmpty())
                                toastResultDone(Html.fromHtml(apiNote).toString());
                            }

                            mScannerView.setResultHandler(InOutGoingQrScanerActivity.this); // Register ourselves as a handler for scan results.
                            mScannerView.startCamera();          // Start camera on resume

                        } catch (JSONException e) {
                            e.printStackTrace();

                            // -100 has no case in err, so the generic text is shown and err also
                            // logs the Facebook login session out.
                            Toast toast = Toast.makeText(InOutGoingQrScanerActivity.this,err(-100),Toast.LENGTH_LONG);
                            toast.show();
                            mScannerView.setResultHandler(InOutGoingQrScanerActivity.this); // Register ourselves as a handler for scan results.
                            mScannerView.startCamera();          // Start camera on resume

                        }


                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.d("Error.Response", error.toString());
                        try {

                            // The failed scan is saved with the values that were posted, so the
                            // receiver can resend it later.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("booking_id", bookingId);
                            jsonObject.put("module", module);
                            jsonObject.put("member_id", memberId);
                            jsonObject.put("company_id",companyId );
                            jsonObject.put("status", status);
                            jsonObject.put("time", time);
                            jsonObject.put("scaned_by", WebViewActivity.getDefaults("card_number", InOutGoingQrScanerActivity.this));
                            saveDataPost(jsonObject);
                            toastResultDone("נשמר בהצלחה");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //יש אינטרנט אבל יש בעיה
                        internetTxt.setVisibility(View.VISIBLE);
                        mScannerView.setResultHandler(InOutGoingQrScanerActivity.this); // Register ourselves as a handler for scan results.
                        mScannerView.startCamera();          // Start camera on resume


                    }
                }
        ) {
            // Volley calls this only when it builds the request body, so the card number is read
            // then, not at scan time.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<>();
                params.put("key", "YOUR_API_KEY");


                params.put("booking_id", bookingId);
                params.put("module", module);
                params.put("member_id", memberId);
                params.put("company_id", companyId);
                params.put("status", status);
                params.put("time", time);
                params.put("scaned_by", WebViewActivity.getDefaults("card_number", InOutGoingQrScanerActivity.this));


                return params;
            }
        };

        queue.add(postRequest);
    }

    /**
     * Shows the message in a custom toast. The text gets a bottom margin of height - height/4
     * pixels, so on a 1920-pixel-high screen that is 1920 - 480 = 1440.
     */
    void toastResultDone(String msg){

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_text_laout,
                findViewById(R.id.container));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0, height-(height/4));
        TextView text = layout.findViewById(R.id.toastTxt);
        text.setLayoutParams(params);
        text.setText(msg);

        Toast toast = new Toast(this);
        toast.setView(layout);
        toast.show();

    }



    /**
     * Codes -3, -4 and -7 have their own texts, and the -7 text follows the current entry/exit
     * toggle. Any other code gives a generic text and also logs out of the Facebook login.
     */
    String err(int  code){
        String  message = "";

        switch (code) {
            case -3:
                message = "המשתמש לא קיים";
                break;
            case -4:
                message = "המשתמש לא פעיל";
                break;

            case -7:
                if (isEntering)
                    message = "כבר קיים במערכת בסטטוס כניסה";
                else
                    message = "כבר קיים במערכת בסטטוס יציאה";
                break;
            default:
                message = "שגיאה";
                LoginManager.getInstance().logOut();
                break;
        }

        return  message;
    }



    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Appends one scan to the array under "postQR", starting a new array when nothing is saved. If
     * the saved text doesn't parse, the exception is printed and nothing is written, so this scan
     * is not kept.
     */
    void saveDataPost(JSONObject jsonObject){
        JSONArray jsonArray = new JSONArray();
        String post = WebViewActivity.getDefaults("postQR", this);
        try {
            if (!post.isEmpty()) {
                jsonArray = new JSONArray(post);
            }

            jsonArray.put(jsonObject);
            WebViewActivity.setDefaults("postQR", jsonArray.toString(), this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    }
