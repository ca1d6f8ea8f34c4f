package com.cynoro.cynoro2.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cynoro.cynoro2.R;
import com.cynoro.cynoro2.ui.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one chat room, opened from a page link ".../chat/<module>/<room_id>/<company_id>".
 * ScheduledService runs while the room is open and its ChatReqManager adds the new messages to
 * the static list below.
 */
public class ChatActivity extends AppCompatActivity {
    public static final String PREF_KEY_IS_MODERATOR = "is_moderator";
    /**
     * The stored card number, which is the member id of this member's own messages.
     */
    public static int user_id;
    public static String sec_number;
    public static String company_id;
    public static String room_module;
    public static String room_id;
    public static ImageView fullScreenImg;
    public static View fullScreenContainer;

    /**
     * The open room's messages and the view showing them; null while no room is open.
     */
    static List<ChatBubleModel> messageList;
    static RecyclerView recyclerView;

    View web_button_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        user_id = Integer.parseInt(WebViewActivity.getDefaults("card_number", this));
        sec_number = WebViewActivity.getDefaults("security_number", this);

        String url = getIntent().getStringExtra("url");
        if (url != null) {
            // Example: ".../chat/chat/7/34" gives room_module "chat", room_id "7", company_id "34".
            String[] fullUrl = url.split("/chat/", 2);
            if (fullUrl.length > 1) {
                String[] idArr = fullUrl[1].split("/");
                room_module = idArr[0];
                room_id = idArr[1];
                company_id = idArr[2];
            }
        }

        fullScreenContainer = findViewById(R.id.fullScreenContainer);
        fullScreenImg = findViewById(R.id.fullScreenImg);
        fullScreenImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullScreenContainer.setVisibility(View.GONE);
            }
        });

        web_button_left = findViewById(R.id.web_button_left);
        web_button_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        messageList = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new ChatAdapter(this, messageList));

        // The service polls at once, so it also loads the room's first messages.
        startService(new Intent(this, ScheduledService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(new Intent(this, ScheduledService.class));
        messageList = null;
        recyclerView = null;
    }
}
