package com.cynoro.cynoro2.ui.send_whatsapp;

import android.support.v7.app.AppCompatActivity;

/**
 * Placeholder until the WhatsApp issue writes it.
 */
public class CallLogActivity extends AppCompatActivity {
    public static String staticName;
    public static String staticNumber;
}
