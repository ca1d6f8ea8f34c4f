/*
 * Lists the notification messages saved as a JSON array under the "notif_msg" preference key,
 * newest first, and closes on its back button. It builds one list, hands it to MsgListAdapter, and
 * on each resume empties and refills that same list so the adapter, which holds the reference,
 * shows the current store. The public static isActivityLive flag is true from onResume until
 * onPause or onDestroy, and other code can read it.
 */
package com.cynoro.cynoro2.ui.notif_list;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynoro.cynoro2.R;
import com.cynoro.cynoro2.ui.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NotifListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    MsgListAdapter mAdapter;
    List<NotifMsgModel> msgList = new ArrayList<>();
    View  web_button_left;
    public static boolean isActivityLive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before the layout is inflated, so the right-to-left direction is already set on
        // the decor view.
        forceRTLIfSupported();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notif_list);


        web_button_left = findViewById(R.id.web_button_left);
        web_button_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Must run before setupRecyclerView, which attaches mAdapter; in the other order the view
        // would get a null adapter.
        setDataAdapter();
        setupRecyclerView();

    }





    /**
     * Layout direction exists from API 17 on, so older devices keep their default direction.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    private void setDataAdapter() {
        // Replaces the field's initial empty list; from here this object is the one onResume
        // refills.
        msgList = getMsgList();

        mAdapter = new MsgListAdapter(msgList, this);

        mAdapter.notifyDataSetChanged();

    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Builds a model from each saved entry's "msg" and "id". An empty saved string gives an empty
     * list; on a parse error or a missing field the exception is printed and the models built so
     * far are kept. The result is reversed, so a saved array [A, B, C] is shown as C, B, A.
     */
    List<NotifMsgModel> getMsgList(){
        List<NotifMsgModel> notifMsgModelList = new ArrayList<>();

        JSONArray msgArr = new JSONArray();
        String msg = WebViewActivity.getDefaults("notif_msg", this);
        try {
            if (!msg.isEmpty())
                msgArr = new JSONArray(msg);

            for (int i = 0; i < msgArr.length(); i++){
                NotifMsgModel model = new NotifMsgModel(msgArr.getJSONObject(i).getString("msg"), msgArr.getJSONObject(i).getString("id"));
                notifMsgModelList.add(model);

            }



        } catch (JSONException e) {
            e.printStackTrace();
        }
        Collections.reverse(notifMsgModelList);
        return  notifMsgModelList;
    }



    @Override
    protected void onResume() {
        super.onResume();
        isActivityLive = true;
        // Messages stored while the screen was away are read again into the adapter's list.
        msgList.clear();
        msgList.addAll(getMsgList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityLive = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause too, so the flag is false whenever the screen is out of the foreground,
        // not only once it is destroyed.
        isActivityLive = false;
    }
}
