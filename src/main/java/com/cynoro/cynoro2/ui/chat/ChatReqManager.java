package com.cynoro.cynoro2.ui.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cynoro.cynoro2.ui.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat room's requests. It works on the room ChatActivity has open, through its statics, so
 * it can be made from any context (the adapter's or ScheduledService's).
 */
public class ChatReqManager {

    private final Context context;
    private RequestQueue queue;
    /**
     * True while a fetch is pending, so a slow answer is not asked for again with the same last_id.
     */
    private boolean isLoading;

    public ChatReqManager(Context context) {
        this.context = context;
        queue = Volley.newRequestQueue(context);
    }

    public String getDefaults(String key, Context context) {
        return WebViewActivity.getDefaults(key, context);
    }

    /**
     * Fetches the messages newer than the last one shown. It may be called from any thread; the
     * room's list is read and changed on the main thread only (Volley answers there too).
     */
    public void updateNewMessages() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final List<ChatBubleModel> messages = ChatActivity.messageList;
                final RecyclerView recyclerView = ChatActivity.recyclerView;
                if (messages == null || isLoading) {
                    return;
                }
                isLoading = true;
                final String lastId = messages.isEmpty() ? "0" : String.valueOf(messages.get(messages.size() - 1).getId());

                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://members.example/?app=chat_messages", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        isLoading = false;
                        try {
                            JSONObject jsonObject = parse(response);
                            if (!jsonObject.getString("apiNum").equals("1")) {
                                return;
                            }
                            WebViewActivity.setDefaults(ChatActivity.PREF_KEY_IS_MODERATOR, jsonObject.getString("is_moderator"), context);

                            JSONArray msgArr = jsonObject.getJSONArray("messages");
                            List<ChatBubleModel> newMessages = new ArrayList<>();
                            for (int i = 0; i < msgArr.length(); i++) {
                                JSONObject msg = msgArr.getJSONObject(i);
                                JSONArray imgArr = msg.getJSONArray("images_data");
                                List<String> images = new ArrayList<>();
                                for (int j = 0; j < imgArr.length(); j++) {
                                    images.add(imgArr.getString(j));
                                }
                                newMessages.add(new ChatBubleModel(msg.getInt("id"), msg.getInt("member_id"),
                                        msg.getString("member_name"), msg.getString("message"),
                                        msg.getString("date_added"), msg.getInt("is_removed"), images));
                            }

                            if (!newMessages.isEmpty()) {
                                int start = messages.size();
                                messages.addAll(newMessages);
                                recyclerView.getAdapter().notifyItemRangeInserted(start, newMessages.size());
                                recyclerView.scrollToPosition(messages.size() - 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isLoading = false;
                        Log.d("Error.Response", error.toString());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("member_id", String.valueOf(ChatActivity.user_id));
                        params.put("secure_num", ChatActivity.sec_number);
                        params.put("company_id", ChatActivity.company_id);
                        params.put("room_module", ChatActivity.room_module);
                        params.put("room_id", ChatActivity.room_id);
                        params.put("last_id", lastId);
                        return params;
                    }
                };
                queue.add(stringRequest);
            }
        });
    }

    public void deleteMsgRequest(String encodedData, int id) {
        moderateRequest("chat_remove_message", encodedData, id, 1);
    }

    public void recoverMsgRequest(String encodedData, int id) {
        moderateRequest("chat_recover_message", encodedData, id, 0);
    }

    /**
     * Posts a moderator's change and, once the server answers apiNum 1, sets is_removed of the
     * message with this id in the open room.
     */
    private void moderateRequest(String app, final String encodedData, final int id, final int isRemoved) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://members.example/?app=" + app, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    List<ChatBubleModel> messages = ChatActivity.messageList;
                    if (!parse(response).getString("apiNum").equals("1") || messages == null) {
                        return;
                    }
                    for (int i = 0; i < messages.size(); i++) {
                        if (messages.get(i).getId() == id) {
                            messages.get(i).setIs_removed(isRemoved);
                            ChatActivity.recyclerView.getAdapter().notifyItemChanged(i);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("data", encodedData);
                return params;
            }
        };
        queue.add(stringRequest);
    }

    private static JSONObject parse(String response) throws JSONException {
        // strip a UTF-8 byte order mark decoded as Latin-1
        return new JSONObject(response.replace("ï»¿", ""));
    }
}
