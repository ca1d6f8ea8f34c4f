/*
 * Screen whose navigation buttons each close it and report back to the launching activity. The
 * back button returns RESULT_OK with no data. The home, card and qr buttons return RESULT_OK with
 * a "web_result" extra that names the chosen destination, so the caller decides where to go next.
 */
package com.cynoro.cynoro2.ui.events_history;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.cynoro.cynoro2.R;

public class EventsActivity extends AppCompatActivity {

    Button addEventBtn;
    ListView listView;

    private View backBtn;
    private View homeBtn;
    private View cardBtn;
    private View qrBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);

        addEventBtn = findViewById(R.id.addBtn);
        listView = findViewById(R.id.listView);

        // These ids are looked up in activity_events, so that layout must define them before
        // setOnClickListener can be called.
        backBtn = findViewById(R.id.web_button_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No result intent is set, so the caller receives null data with no web_result.
                setResult(RESULT_OK);
                finish();
            }
        });

        homeBtn = findViewById(R.id.web_button_home);
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                // The value "home" tells the caller which destination was picked; the card and qr
                // buttons below follow the same pattern.
                result.putExtra("web_result", "home");
                setResult(RESULT_OK, result);
                finish();
            }
        });

        cardBtn = findViewById(R.id.web_button_card);
        cardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("web_result", "card");
                setResult(RESULT_OK, result);
                finish();
            }
        });

        qrBtn = findViewById(R.id.web_button_qr);
        qrBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("web_result", "qr");
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
