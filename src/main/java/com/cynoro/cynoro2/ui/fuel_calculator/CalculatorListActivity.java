/*
 * Lists saved fuel calculations, newest first, in a right-to-left RecyclerView. The entries are
 * read once in onCreate from the JSON array in default SharedPreferences under "calculatorArr" and
 * handed to CalcListAdapter, which shares the same list. The add button opens a blank
 * FuelCalculatorActivity and closes this screen.
 */
package com.cynoro.cynoro2.ui.fuel_calculator;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.cynoro.cynoro2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CalculatorListActivity extends AppCompatActivity {
    View backBtn;
    Button imgAdd;
    RecyclerView recyclerView;
    List<CalculatorModul> modulList = new ArrayList<>();
    CalcListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the content view is set, so the layout is inflated under a right-to-left
        // decor view that suits the Hebrew row text.
        forceRTLIfSupported();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator_list);
        imgAdd = findViewById(R.id.imgAdd);
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CalculatorListActivity.this,FuelCalculatorActivity.class));
                finish();
            }
        });
        backBtn = findViewById(R.id.web_button_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        // Order matters: the adapter must exist before setupRecyclerView attaches it and before
        // onResume calls it.
        setDataAdapter();
        setupRecyclerView();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        // setLayoutDirection exists only from API 17, so older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only rebinds the list this screen already holds; storage is not read again here.
        mAdapter.notifyDataSetChanged();
    }

    private void setDataAdapter() {

        modulList = getCalcList();

        mAdapter = new CalcListAdapter(modulList, this);
        mAdapter.notifyDataSetChanged();

    }


    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
    }


    List<CalculatorModul> getCalcList(){
        List<CalculatorModul> tempModulList = new ArrayList<>();

        JSONArray jsonArray = new JSONArray();

        // Returns "" when nothing has been saved, which the isEmpty check below turns into an
        // empty list.
        String calcArr = getDefaults("calculatorArr",CalculatorListActivity.this);

        try {
            if (!calcArr.isEmpty()) {
                jsonArray = new JSONArray(calcArr);
            }

            for (int i = 0; i < jsonArray.length(); i++) {
               // getJSONObject throws on an element that is not an object, and the catch keeps the
               // entries parsed before it; a missing key inside an entry does not throw here,
               // because CalculatorModul catches it.
               tempModulList.add(new CalculatorModul(jsonArray.getJSONObject(i)));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // newest entries first
        Collections.reverse(tempModulList);
        return tempModulList;
    }

    public String getDefaults(String key, Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(key,"");
    }

    public void setDefaults(String key, String value, Context context){
        SharedPreferences.Editor editor =  PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key,value);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

}
