package com.cynoro.cynoro2.ui.send_whatsapp;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynoro.cynoro2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's recent calls, newest first. A tapped row's name and number are left in
 * staticName and staticNumber by CallsCustomAdapter, which then finishes this screen.
 */
public class CallLogActivity extends AppCompatActivity {
    public static String staticName;
    public static String staticNumber;

    private static final int READ_CALL_LOG_REQUEST = 1300;

    RecyclerView recyclerView;
    CallsCustomAdapter mAdapter;
    List<CallerRowItem> callerRowItems = new ArrayList<>();
    View web_button_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        forceRTLIfSupported();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_log);

        web_button_left = findViewById(R.id.web_button_left);
        web_button_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mAdapter = new CallsCustomAdapter(this, callerRowItems);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);

        // The list is read once the call log permission is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG}, READ_CALL_LOG_REQUEST);
        } else {
            readCallLog();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == READ_CALL_LOG_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            readCallLog();
        }
    }

    private void readCallLog() {
        Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE},
                null, null, CallLog.Calls.DATE + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                callerRowItems.add(new CallerRowItem(
                        cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)),
                        cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)),
                        cursor.getString(cursor.getColumnIndex(CallLog.Calls.DATE)),
                        callTypeImage(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE)))));
            }
            cursor.close();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Outgoing and missed calls have their own icons; every other type is shown as incoming.
     */
    private int callTypeImage(int type) {
        switch (type) {
            case CallLog.Calls.OUTGOING_TYPE:
                return R.drawable.call_outgoing;
            case CallLog.Calls.MISSED_TYPE:
                return R.drawable.call_missed;
            default:
                return R.drawable.call_incoming;
        }
    }
}
