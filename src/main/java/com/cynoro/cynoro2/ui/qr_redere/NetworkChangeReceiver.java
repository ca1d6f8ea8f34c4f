/*
 * On each broadcast it gets, resends the scans that InOutGoingQrScanerActivity saved under the
 * "postQR" preference key, as long as a Wi-Fi or mobile network is active. Each saved entry is
 * posted on its own. An entry leaves the saved array only after the server answers with JSON
 * holding "apiNum", and it is matched by its time and member id. Failed posts are only logged, so
 * their entries wait for a later broadcast. The static getDefaults and setDefaults read and write
 * strings in the default shared preferences, with "" for a missing key.
 */
package com.cynoro.cynoro2.ui.qr_redere;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Codes returned by getConnectivityStatus.
     */
    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_NOT_CONNECTED = 0;
    private RequestQueue queue ;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The queue is created on the first broadcast and serves every later one.
        if (queue == null)
            queue = Volley.newRequestQueue(context);
        resendSavedScans(context);
    }

    /**
     * Only Wi-Fi and mobile count as connected; an active network of any other type, such as
     * Ethernet, returns TYPE_NOT_CONNECTED, and no resend happens.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return TYPE_WIFI;

            if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return TYPE_MOBILE;
        }
        return TYPE_NOT_CONNECTED;
    }

    /**
     * The saved text is read once, before the thread starts, so entries saved after this call wait
     * for the next broadcast.
     */
    public void resendSavedScans(final Context context) {
        int conn = getConnectivityStatus(context);

        if (conn != NetworkChangeReceiver.TYPE_NOT_CONNECTED) {
            final String savedData = getDefaults("postQR",context);
            if (!savedData.isEmpty()){
                // resend the scans saved while offline
                new Thread(new Runnable(){
                    public void run(){

                        try {
                            // Entries are parsed and queued on a background thread, and the posts
                            // complete later on Volley's queue. An entry missing any of the seven
                            // fields ends the loop, so the entries after it are not sent this
                            // time.
                            JSONArray  jsonArray = new JSONArray(savedData);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String bookingId = jsonObject.getString("booking_id");
                                    String module = jsonObject.getString("module");
                                    String memberId = jsonObject.getString("member_id");
                                    String companyId = jsonObject.getString("company_id");
                                    String status = jsonObject.getString("status");
                                    String time = jsonObject.getString("time");
                                    String scannedBy = jsonObject.getString("scaned_by");
                                    postScanEnterExit(bookingId, module, memberId, companyId, status, time, scannedBy, context);

                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();


            }

        }
    }


    /**
     * Posts one saved scan, using the scanner card number stored in the entry. The value of
     * "apiNum" is not checked, so any parseable reply that has the field counts as delivered.
     */
    private void postScanEnterExit(final String bookingId, final String module, String memberId, final String companyId , final String status, final String time, final String scannedBy, final Context context) {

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
                            // Throws when the field is missing, which skips the removal below.
                            jsonObject.getString("apiNum");

                            removeObjectByTime(time, memberId, context);

                            getConnectivityStatus(context);

                        } catch (JSONException e) {
                            e.printStackTrace();


                        }


                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.d("Error.Response", error.toString());

                    }
                }
        ) {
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
                params.put("scaned_by", scannedBy);


                return params;
            }
        };

        // onReceive sets the queue before it calls resendSavedScans, so on that path it is
        // non-null here.
        queue.add(postRequest);
    }



    /**
     * Drops every queued entry whose "time" equals timeOfPost and whose "member_id" equals memberId,
     * so another card scanned in the same second stays queued. An empty queue is written back as "".
     */
    void removeObjectByTime( String timeOfPost, String memberId, Context context) throws  JSONException{
        // The saved array is read again now instead of reusing the thread's copy, so entries added
        // in the meantime are kept.
        String savedData = getDefaults("postQR",context);
        JSONArray remaining = new JSONArray();
        JSONArray jsonArray = new JSONArray();
        if (savedData.isEmpty())
            jsonArray = new JSONArray();
        else
            jsonArray = new JSONArray(savedData);
        if (jsonArray.length()>0) {


            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String time = jsonObject.getString("time");

                if (!time.equals(timeOfPost) || !jsonObject.getString("member_id").equals(memberId)) {
                    remaining.put(jsonObject);
                }
            }

            // Also written back when every entry was removed, which stores "[]"; later resends
            // parse that as an empty array and send nothing.
            setDefaults("postQR", remaining.toString(), context);
        }
        else {
            setDefaults("postQR", "", context);

        }

    }



    public static String getDefaults(String key, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(key, "");
    }

    public static void setDefaults(String key, String value, Context context) {
        SharedPreferences.Editor  editor =  PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        // apply writes to disk in the background, while the new value is visible at once to the
        // next getDefaults.
        editor.apply();
    }
}
