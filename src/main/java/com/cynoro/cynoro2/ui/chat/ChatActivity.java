package com.cynoro.cynoro2.ui.chat;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

/**
 * Placeholder until the chat issue writes it.
 */
public class ChatActivity extends AppCompatActivity {
    public static final String PREF_KEY_IS_MODERATOR = "is_moderator";
    public static int user_id;
    public static String sec_number;
    public static String company_id;
    public static String room_module;
    public static String room_id;
    public static ImageView fullScreenImg;
    public static View fullScreenContainer;
}
