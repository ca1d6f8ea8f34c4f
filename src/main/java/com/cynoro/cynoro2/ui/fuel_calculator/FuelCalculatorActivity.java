/*
 * A two-stage fuel-consumption calculator screen that stores each calculation as JSON in the
 * default SharedPreferences. onCreate either starts a new entry or fills the fields from a
 * "jsonObject" extra to edit an existing one. The save button and the calculate button each
 * replace the stored entry that has the same id. Calculating also shows a result dialog, which can
 * share the result by email, and posts the km-per-liter figure to a server. Every exit (back,
 * close, save, or returning from sharing) goes to CalculatorListActivity and finishes this screen.
 */
package com.cynoro.cynoro2.ui.fuel_calculator;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.login.LoginManager;
import com.cynoro.cynoro2.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FuelCalculatorActivity extends AppCompatActivity {


    /**
     * stage1 holds the car details (model, type, engine) and stage2 the odometer and fuel inputs;
     * nextCL and finishLL hold each stage's buttons, and selectStage switches them as pairs.
     */
    ConstraintLayout stage1,stage2,nextCL;
    Button next1,save3,calculate3;
    EditText kilometraj2,kilometraj3,fuel3,modelET,typeEt,engineET;
    LinearLayout finishLL;
    View backBtn;
    /**
     * Per-entry state shared by the click handlers: id keys the entry in the stored array,
     * startDate is when the entry was first created, and calcDate, result and literOn100kResult
     * are filled only by a successful calculation.
     */
    String id = "",startDate ="",calcDate="",result="",literOn100kResult="";
    boolean isNewCalc = true;
    private RequestQueue queue;


    /**
     * Lets onActivityResult recognise the return from the share chooser started in sendEmail.
     */
    private final int EMAIL_REQUEST_CODE = 32417;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the right-to-left layout direction is set on the window
        // before the content view is inflated.
        forceRTLIfSupported();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_calculator);

        queue = Volley.newRequestQueue(this);

        stage1 = findViewById(R.id.stage1);
        stage2 = findViewById(R.id.stage2);
        next1 = findViewById(R.id.stage1NextBtn);
        nextCL = findViewById(R.id.nextCL1);
        finishLL = findViewById(R.id.finishLL);
        save3 = findViewById(R.id.stage3SaveBtn);
        calculate3 = findViewById(R.id.stage3CalculateBtn);
        modelET = findViewById(R.id.modelET);
        typeEt = findViewById(R.id.typeET);
        engineET = findViewById(R.id.engineET);
        kilometraj2 = findViewById(R.id.stage2kilometrajET);
        kilometraj3 = findViewById(R.id.stage3KilometrajET);
        fuel3 = findViewById(R.id.stage3FuelET);
        backBtn = findViewById(R.id.web_button_left);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FuelCalculatorActivity.this, CalculatorListActivity.class));
                finish();
            }
        });

        // Pan mode moves the focused field into view when the keyboard opens instead of resizing
        // the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        Bundle extras = getIntent().getExtras();
        try {
            if (extras != null) {
                String jsonString = extras.getString("jsonObject");
                if (jsonString != null) {
                    // Any "jsonObject" extra marks edit mode, so the screen opens on stage 2 even
                    // if parsing fails below.
                    isNewCalc = false;
                    JSONObject resJSON = new JSONObject(jsonString);
                    // Each getString throws JSONException on a missing key, so filling stops at
                    // the first absent field and the rest keep their defaults.
                    id = resJSON.getString("id");
                    startDate = resJSON.getString("currentDate");
                    modelET.setText(resJSON.getString("model"));
                    typeEt.setText(resJSON.getString("type"));
                    engineET.setText(resJSON.getString("engine"));
                    kilometraj2.setText(resJSON.getString("firstKilometraj"));
                    kilometraj3.setText(resJSON.getString("seccendKilometraj"));
                    fuel3.setText(resJSON.getString("fuel"));
                    calcDate = resJSON.getString("calcDate");
                    result = resJSON.getString("result");

                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

        // A new entry, or an edit whose id could not be read, gets a fresh id from the current
        // time in milliseconds and today's date, e.g. "05-03-2024" in dd-MM-yyyy form.
        if(id.isEmpty()){
            id = String.valueOf(System.currentTimeMillis());
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            startDate = sdf.format(new Date());
        }

        next1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectStage(2);
                // The field is made focusable in touch mode so that requestFocus can actually move
                // focus there once stage 2 becomes visible.
                kilometraj2.setFocusableInTouchMode(true);
                kilometraj2.requestFocus();
            }
        });

        save3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the first odometer reading is required to save; the second reading and the
                // fuel amount may be empty.
                if(kilometraj2.getText().toString().isEmpty()) {
                    Toast.makeText(FuelCalculatorActivity.this,"יש למלא את הנתון הראשון",Toast.LENGTH_LONG).show();
                    return;
                }
                String model = modelET.getText().toString();
                String type = typeEt.getText().toString();
                String engine = engineET.getText().toString();
                String firstKilometraj = kilometraj2.getText().toString();
                String secondKilometraj = kilometraj3.getText().toString();
                String fuel = fuel3.getText().toString();
                // Saving without calculating stores empty calcDate and result strings, so
                // re-saving an edited entry this way clears any results it held before.
                CalculatorModul objForList = new CalculatorModul(id,startDate,model,type,engine,firstKilometraj,secondKilometraj,fuel,"","","");
                addCalculatorObjToList(objForList);
                startActivity(new Intent(FuelCalculatorActivity.this,CalculatorListActivity.class));
                finish();

            }
        });

        calculate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(kilometraj2.getText().toString().isEmpty()) {
                    Toast.makeText(FuelCalculatorActivity.this,"יש למלא את כל השדות",Toast.LENGTH_LONG).show();
                    return;
                }

                // Calculation needs all three numbers; the first reading was already checked
                // above.
                if(kilometraj3.getText().toString().isEmpty() || fuel3.getText().toString().isEmpty()){
                    Toast.makeText(FuelCalculatorActivity.this,"יש למלא את כל השדות",Toast.LENGTH_LONG).show();
                    return;
                }else {
                    String secStr = kilometraj3.getText().toString();
                    String firstStr = kilometraj2.getText().toString();
                    String fuelStr = fuel3.getText().toString();
                    double sec = Double.valueOf(secStr);
                    double first = Double.valueOf(firstStr);
                    double fuel = Double.valueOf(fuelStr);
                    double distance = sec - first;
                    // Rejects a second reading that is lower than, equal to, or less than one unit
                    // above the first, e.g. 1000 then 1000.5 gives 0.5. This also keeps the
                    // divisions below from dividing by zero.
                    if(distance<1){
                        Toast.makeText(FuelCalculatorActivity.this,"נתון הק״מ שמוזן שגוי",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Rejects fuel amounts below one liter, which also rules out dividing by zero
                    // in the liters-per-100-km figure.
                    if(fuel<1){
                        Toast.makeText(FuelCalculatorActivity.this,"נתון הדלק שמוזן שגוי",Toast.LENGTH_LONG).show();
                        return;
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    calcDate = sdf.format(new Date());
                    // Example: first 1000, second 1500, fuel 40 gives distance = 500, so 12.50 km
                    // per liter and 8.00 liters per 100 km.
                    double kmPerLiter = distance / fuel;
                    double literOn100k = (fuel / distance) * 100;
                    // The default locale decides the decimal separator, so the stored and posted
                    // strings may use a comma, e.g. "12,50".
                    result = String.format(Locale.getDefault(),"%.2f", kmPerLiter);
                    literOn100kResult = String.format(Locale.getDefault(),"%.2f", literOn100k);
                    CalculatorModul objForList = new CalculatorModul(id, startDate, modelET.getText().toString(),typeEt.getText().toString(),
                            engineET.getText().toString(), kilometraj2.getText().toString(), kilometraj3.getText().toString(),fuel3.getText().toString(),
                            calcDate, result, literOn100kResult);
                    // The entry is stored first, then the dialog is shown, then the result is
                    // posted; the dialog buttons finish the screen, but the queued request is not
                    // cancelled by that.
                    addCalculatorObjToList(objForList);
                    alertEnd(objForList);
                    // The "km" parameter carries the formatted km-per-liter result.
                    sendCalcPost(objForList.getResult());
                    return;
                }

            }
        });


        // Edit mode skips the car-details stage and opens directly on the odometer and fuel
        // inputs.
        if(isNewCalc)
            selectStage(1);
        else
            selectStage(2);
    }

    /**
     * Posts the result as form parameters through the activity's Volley queue. The card and
     * security numbers come from default preferences and are sent as empty strings when absent.
     */
    private void sendCalcPost(final String kmPerLiter){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://fuelclub.example/?app=post_calculator",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObj;
                    System.out.println(response);
                    // Skip a leading UTF-8 byte order mark
                    if(response.contains("ï»¿"))
                        jsonObj = new JSONObject(response.substring(3));
                    else
                        jsonObj = new JSONObject(response);

                    // apiNum arrives as a string and is parsed to an int; only 1 counts as
                    // success, and either outcome is only printed.
                    int code = Integer.valueOf(jsonObj.getString("apiNum"));
                    if(code==1){
                        System.out.println("success");
                    }else{
                        System.out.println("fail");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed as JSON, or that lacks apiNum, logs the user
                    // out of the Facebook session, just as a network error does below.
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
        ) {
            @Override
            protected Map<String, String> getParams()
            {

                Map<String, String>  params = new HashMap<String, String>();
                params.put("key", "YOUR_API_KEY");
                params.put("app_name", getResources().getString(R.string.company));
                params.put("id", getDefaults("card_number", FuelCalculatorActivity.this));
                params.put("sn", getDefaults("security_number", FuelCalculatorActivity.this));
                params.put("km", kmPerLiter);

                return params;
            }
        };

        queue.add(stringRequest);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported()
    {
        // Layout direction APIs exist only from API 17, so older devices keep the default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * Builds a plain-text summary of the calculation and opens a chooser restricted by the
     * message/rfc822 type. The chooser is started for a result so that onActivityResult can close
     * this screen afterwards.
     */
    void sendEmail(CalculatorModul obj){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
        intent.putExtra(Intent.EXTRA_SUBJECT, "Genius");

        String engine = obj.getEngine();
        // Both sendEmail and alertEnd build a text that shows the km-per-liter result first, then
        // liters per 100 km, then the car; the engine label is added only when an engine value is
        // present.
        String firstPart = "התוצאה "+obj.getResult()+" ק״מ לליטר 1";
        String litersPer100Km = "\n"+obj.getLiterOn100kResult()+" ליטר ל-100 ק״מ ";
        // Shows the calculation date first and then the entry's creation date.
        String date = " בתאריכים "+obj.getCalcDate()+" - "+obj.getCurrentDate();
        String engineLabel = "";
        if(!engine.isEmpty()){
            engineLabel = " נפח מנוע ";
        }
        String car = "סוג רכב "+obj.getModel()+" "+obj.getType()+"\n"+engineLabel+obj.getEngine();

        intent.putExtra(Intent.EXTRA_TEXT, firstPart+litersPer100Km +"\n\n"+car+"\n\n"+date );

        try {
            startActivityForResult(Intent.createChooser(intent, "שיתוף ..."), EMAIL_REQUEST_CODE);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "אין אפליקציה מתאימה לשיתוף.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the calculated figures in a dialog. "Share" hands the same object to sendEmail, and
     * the neutral button returns to the list. Dismissing the dialog any other way leaves the user
     * on stage 2.
     */
    void alertEnd(CalculatorModul obj){
        String model = obj.getModel();
        String type = obj.getType();
        String result = obj.getResult();
        String fuel = obj.getLiterOn100kResult();
        String engine = obj.getEngine();
        String engineLabel = "";
        if(!engine.isEmpty()){
            engineLabel = " נפח מנוע ";
        }
        String message = model+" "+type+"\n"+engineLabel+obj.getEngine()+"\n"+result+" ק״מ לליטר 1 \n"+fuel+" ליטר ל-100 ק״מ ";
        new AlertDialog.Builder(this)
                .setTitle("מחשבון דלק")
                .setMessage(message)
                .setPositiveButton("שתף", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sendEmail(obj);
                    }

                })
                .setNeutralButton("סגור", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(FuelCalculatorActivity.this,CalculatorListActivity.class));
                        finish();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the share chooser goes back to the list, whatever the result code, so a
        // cancelled share also closes this screen.
        if(requestCode==EMAIL_REQUEST_CODE){
            startActivity(new Intent(this,CalculatorListActivity.class));
            finish();
        }
    }

    /**
     * Values other than 1 and 2 leave every view's visibility unchanged.
     */
    void selectStage(int num){
        switch (num){
            case 1:
                stage1.setVisibility(View.VISIBLE);
                stage2.setVisibility(View.GONE);
                nextCL.setVisibility(View.VISIBLE);
                finishLL.setVisibility(View.GONE);
                break;
            case 2:
                stage1.setVisibility(View.GONE);
                stage2.setVisibility(View.VISIBLE);
                nextCL.setVisibility(View.GONE);
                finishLL.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Upserts by id: any stored item with the same id is removed, then this object is appended, so
     * an edited entry moves to the end of the array. The second read sees the first write because
     * apply updates the in-memory preferences at once.
     */
    void addCalculatorObjToList(CalculatorModul obj){
        removeOldJsonObject(obj.getId());
        JSONArray jArr = new JSONArray();
        String arr = getDefaults("calculatorArr",this);
        try {
            if (!arr.isEmpty()){
                // An empty preference string means no array has been stored yet; anything else
                // must parse as a JSON array, or the catch leaves the stored value unchanged.
                jArr = new JSONArray(arr);
            }
            jArr.put(obj.getInJsonObject());
            setDefaults("calculatorArr",jArr.toString(),this);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rewrites the stored array without the items whose "id" equals idCheck. If the stored text or
     * any item fails to parse, or an item has no "id", the exception skips the write and the store
     * stays as it was.
     */
    void removeOldJsonObject(String idCheck){
        JSONArray jArr = new JSONArray();
        String arr = getDefaults("calculatorArr",this);
        try {
            if (!arr.isEmpty()){
                jArr = new JSONArray(arr);
            }
            JSONArray copyArr = new JSONArray();
            for(int i =0 ; i<jArr.length();i++){
                JSONObject item = jArr.getJSONObject(i);
                String id = item.getString("id");
                if(!id.equals(idCheck))
                    copyArr.put(item);
            }
            setDefaults("calculatorArr",copyArr.toString(),this);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Get preference from SharedPreferences
     *
     * @param key
     * @param context
     * @return the string value
     */
    public String getDefaults(String key, Context context) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getString(key, "");
    }

    /**
     * Save preferences in SharedPreferences
     *
     * @param key
     * @param value
     * @param context
     */
    public void setDefaults(String key, String value, Context context) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
