/*
 * Renders a chat message list in a RecyclerView, picking one of three bubble layouts per row: the
 * current user's messages, other members' messages, and info rows marked by member id -1. Each
 * holder reads the text-size preference once, when it is created, and sets its font sizes from it;
 * bind then fills in the time, text or inline images for that row. Sent and received holders also
 * install a long-press handler that, for moderators, sends a delete or recover request through the
 * shared ChatReqManager with a Base64 JSON payload built from ChatActivity's static session
 * fields. Tapping an inline image copies its drawable into ChatActivity's static full-screen view
 * and makes its container visible.
 */
package com.cynoro.cynoro2.ui.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynoro.cynoro2.R;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    /**
     * Kept by reference, so the caller's later changes to the list are what getItemCount and
     * binding read once the adapter is notified.
     */
    private List<ChatBubleModel> mMessageList;
    private static final int VIEW_TYPE_MESSAGE_SENT = 1;
    private static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;
    /**
     * onCreateViewHolder treats any type other than sent and received as info, so these three
     * values must stay distinct.
     */
    private static final int VIEW_TYPE_INFO = 3;

    /**
     * One request manager per adapter, shared by the long-press handlers of every holder it
     * creates.
     */
    private ChatReqManager reqManager;

    ChatAdapter(Context context, List<ChatBubleModel> messageList) {
        mContext = context;
        mMessageList = messageList;
        reqManager = new ChatReqManager(context);
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    // Determines the appropriate ViewType according to the sender of the message.
    @Override
    public int getItemViewType(int position) {

        // Info bubbles carry member id -1
        if(mMessageList.get(position).getMember_id() == -1){
            return VIEW_TYPE_INFO;
        }else {
            // Sent if the current user is the sender, received otherwise
            return ChatActivity.user_id == mMessageList.get(position).getMember_id()?VIEW_TYPE_MESSAGE_SENT:VIEW_TYPE_MESSAGE_RECEIVED;
        }

    }

    // Inflates the appropriate layout according to the ViewType.
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        if (viewType == VIEW_TYPE_MESSAGE_SENT) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sender_bbl_chat, parent, false);
            // The context is passed so the holder can read the text-size preference in its
            // constructor.
            return new SentMessageHolder(view, mContext);
        } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.receiver_bbl_chat, parent, false);
            return new ReceivedMessageHolder(view, mContext);
        }else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.info_bbl_chat, parent, false);
            return new InfoMessageHolder(view, mContext);
        }

    }

    // Passes the message object to a ViewHolder so that the contents can be bound to UI.
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The message is looked up by the holder's adapter position rather than the position
        // argument.
        ChatBubleModel message = mMessageList.get(holder.getAdapterPosition());

        // Each cast matches the holder class that onCreateViewHolder built for the same view type,
        // so a holder is never cast to another kind.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_MESSAGE_SENT:
                ((SentMessageHolder) holder).bind(message);
                break;
            case VIEW_TYPE_MESSAGE_RECEIVED:
                ((ReceivedMessageHolder) holder).bind(message);
                break;
            // Last case, so no break is needed.
            case VIEW_TYPE_INFO:
                ((InfoMessageHolder) holder).bind(message);
        }
    }


    //
    // Inner classes
    //

    class SentMessageHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder and reused on every bind.
         */
        TextView messageText, timeText;
        LinearLayout imgContainer;
        ConstraintLayout msgCL;

        SentMessageHolder(View itemView, Context context) {
            super(itemView);

            messageText = itemView.findViewById(R.id.text_message_body);
            timeText = itemView.findViewById(R.id.text_message_time);
            imgContainer = itemView.findViewById(R.id.imgLL);
            msgCL = itemView.findViewById(R.id.msgCL);


            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Missing preference reads as 0; values 0 to 3 step the message size from 16 to 22 sp
            // with the time two sp smaller, and any other value leaves the layout's own sizes.
            int textSizeValue = prefs.getInt("text_size_value", 0);

            switch (textSizeValue){
                case 0:
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    break;
                case 1:
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    break;
                case 2:
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    break;
                case 3:
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    break;
            }
        }

        /**
         * Because holders are recycled, bind resets everything a previous message may have set:
         * the long-press listener is replaced, old image views are removed and the text color goes
         * back to black.
         */
        void bind(final ChatBubleModel message) {

            msgCL.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Moderators toggle the removed state of a message on long press
                    String isMod = reqManager.getDefaults(ChatActivity.PREF_KEY_IS_MODERATOR, mContext);
                    // Boolean.parseBoolean gives true only for the text true in any letter case,
                    // so any other stored value means not a moderator.
                    if(isMod != null && !isMod.isEmpty() && Boolean.parseBoolean(isMod)){
                        String encodedData = "";

                        // Payload fields come from ChatActivity's static fields, with the message
                        // id nested under data.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("member_id", ChatActivity.user_id);
                            jsonObject.put("secure_num", ChatActivity.sec_number);
                            jsonObject.put("company_id", ChatActivity.company_id);
                            jsonObject.put("room_module", ChatActivity.room_module);
                            jsonObject.put("room_id", ChatActivity.room_id);
                            JSONObject msgObj = new JSONObject();
                            msgObj.put("id", message.getId());
                            jsonObject.put("data", msgObj);

                            // Base64.DEFAULT wraps its output with line breaks; the bytes are
                            // UTF-8 encoded first.
                            encodedData = Base64.encodeToString(jsonObject.toString().getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                        // A non-zero is_removed sends a recover request and zero sends a delete,
                        // so each long press flips the message's state on the server side.
                        if(message.getIs_removed() != 0){
                            reqManager.recoverMsgRequest(encodedData, message.getId());
                        }else {
                            reqManager.deleteMsgRequest(encodedData, message.getId());
                        }

                    }

                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

            // Clears image views added for whatever message this recycled holder showed before.
            imgContainer.removeAllViews();
            messageText.setTextColor(Color.BLACK);

            // Shows only the second space-separated token, e.g. "day 12:30" shows "12:30"; a value
            // with no space is shown whole.
            if(message.getDate_added().contains(" ")){
                timeText.setText(message.getDate_added().split(" ")[1]);
            }else {
                timeText.setText(message.getDate_added());
            }

            // A removed message shows fixed red text and no images.
            if(message.getIs_removed()!=0){
                messageText.setTextColor(Color.RED);
                messageText.setText("THIS MESSAGE HAS BEEN REMOVED");
            }else {
                messageText.setText(message.getMessage());

                // Inline images are shown only when the message text is empty.
                if(!message.getMessage().isEmpty()){
                    messageText.setText(message.getMessage());
                }else {
                    messageText.setText("");

                    if(message.getImages_data().size()>0){

                        for(int i=0;i<message.getImages_data().size();i++){

                            final ImageView img = new ImageView(mContext);
                            // Each entry is parsed as a URI.
                            img.setImageURI(Uri.parse(message.getImages_data().get(i)));
                            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            LinearLayout.LayoutParams params;
                            // setImageURI leaves no drawable when the URI cannot be loaded, so a
                            // system placeholder is used at 400 px wide with wrap-content height;
                            // loaded images get a 400 x 400 px box.
                            if(img.getDrawable()== null){
                                img.setImageResource(android.R.drawable.ic_menu_report_image);
                                params = new LinearLayout.LayoutParams(
                                        400,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                            }else {
                                params = new LinearLayout.LayoutParams(
                                        400,
                                        400);
                            }
                            img.setLayoutParams(params);
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The click reads the drawable at tap time and shows it in
                                    // ChatActivity's single static full-screen view.
                                    ChatActivity.fullScreenImg.setImageDrawable(img.getDrawable());
                                    ChatActivity.fullScreenContainer.setVisibility(View.VISIBLE);
                                }
                            });
                            imgContainer.addView(img);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same as SentMessageHolder plus a name label whose color depends on the member id.
     */
    class ReceivedMessageHolder extends RecyclerView.ViewHolder {
        TextView messageText, timeText, nameText;
        LinearLayout imgContainer;
        ConstraintLayout msgCL;

        ReceivedMessageHolder(View itemView, Context context) {
            super(itemView);


            messageText = itemView.findViewById(R.id.text_message_body);
            timeText = itemView.findViewById(R.id.text_message_time);
            nameText = itemView.findViewById(R.id.text_message_name);
            imgContainer = itemView.findViewById(R.id.imgLL);
            msgCL = itemView.findViewById(R.id.msgCL);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Same four size steps as sent bubbles, with the name label sized like the time.
            int textSizeValue = prefs.getInt("text_size_value", 0);

            switch (textSizeValue){
                case 0:
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    break;
                case 1:
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    break;
                case 2:
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    break;
                case 3:
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    break;
            }

        }

        void bind(final ChatBubleModel message) {

            // Color index is (member id + 10 + randomColor) % 9; e.g. member 5 with randomColor 3
            // gives 18 % 9 = 0, black, and member 7 with randomColor 0 gives 17 % 9 = 8, magenta.
            // Since randomColor is fixed per adapter, a member keeps one color within this adapter
            // but may get another in a new one.
            switch ((message.getMember_id()+10+randomColor)%9){
                case 0 : nameText.setTextColor(Color.BLACK);
                    break;
                case 1 : nameText.setTextColor(Color.BLUE);
                    break;
                case 2 : nameText.setTextColor(Color.RED);
                    break;
                case 3 : nameText.setTextColor(Color.GREEN);
                    break;
                case 4 : nameText.setTextColor(Color.YELLOW);
                    break;
                case 5 : nameText.setTextColor(Color.CYAN);
                    break;
                case 6 : nameText.setTextColor(Color.MAGENTA);
                    break;
                case 7 : nameText.setTextColor(Color.GRAY);
                    break;
                case 8 : nameText.setTextColor(Color.MAGENTA);
                    break;
                // Reached only when the sum is negative, because Java's % then gives a negative
                // remainder; every non-negative sum maps to a case 0 to 8.
                default:
                    nameText.setTextColor(Color.BLACK);
                    break;
            }

            msgCL.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Moderators toggle the removed state of a message on long press
                    String isMod = reqManager.getDefaults(ChatActivity.PREF_KEY_IS_MODERATOR, mContext);
                    if(isMod != null && !isMod.isEmpty() && Boolean.parseBoolean(isMod)){
                        String encodedData = "";

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("member_id", ChatActivity.user_id);
                            jsonObject.put("secure_num", ChatActivity.sec_number);
                            jsonObject.put("company_id", ChatActivity.company_id);
                            jsonObject.put("room_module", ChatActivity.room_module);
                            jsonObject.put("room_id", ChatActivity.room_id);
                            JSONObject msgObj = new JSONObject();
                            msgObj.put("id", message.getId());
                            jsonObject.put("data", msgObj);

                            encodedData = Base64.encodeToString(jsonObject.toString().getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }


                        if(message.getIs_removed() != 0){
                            reqManager.recoverMsgRequest(encodedData, message.getId());
                        }else {
                            reqManager.deleteMsgRequest(encodedData, message.getId());
                        }

                    }

                    return false;
                }
            });

            // Reset state left over from the previous message bound to this recycled holder.
            imgContainer.removeAllViews();
            messageText.setTextColor(Color.BLACK);

            if(message.getDate_added().contains(" ")){
                timeText.setText(message.getDate_added().split(" ")[1]);
            }else {
                timeText.setText(message.getDate_added());
            }

            nameText.setText(message.getMember_name());

            // A positive is_removed marks the message as removed here.
            if(message.getIs_removed()>0){
                messageText.setTextColor(Color.RED);
                messageText.setText("THIS MESSAGE HAS BEEN REMOVED");
            }else {

                if(!message.getMessage().isEmpty()){
                    messageText.setText(message.getMessage());
                }else {
                    messageText.setText("");

                    if(message.getImages_data().size()>0){

                        for(int i=0;i<message.getImages_data().size();i++){

                            final ImageView img = new ImageView(mContext);
                            // Same image handling as sent bubbles: placeholder with wrap-content
                            // height when loading fails, otherwise a 400 x 400 px box.
                            img.setImageURI(Uri.parse(message.getImages_data().get(i)));
                            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            LinearLayout.LayoutParams params;
                            if(img.getDrawable()== null){
                                img.setImageResource(android.R.drawable.ic_menu_report_image);
                                params = new LinearLayout.LayoutParams(
                                        400,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                            }else {
                                params = new LinearLayout.LayoutParams(
                                        400,
                                        400);
                            }
                            img.setLayoutParams(params);
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    ChatActivity.fullScreenImg.setImageDrawable(img.getDrawable());
                                    ChatActivity.fullScreenContainer.setVisibility(View.VISIBLE);
                                }
                            });
                            imgContainer.addView(img);
                        }
                    }
                }
            }
        }
    }

    /**
     * Info rows show either their text or the progressLL view, never both.
     */
    class InfoMessageHolder extends RecyclerView.ViewHolder {
        TextView messageText;
        LinearLayout imgContainer;


        InfoMessageHolder(View itemView, Context context) {
            super(itemView);

            messageText = itemView.findViewById(R.id.text_message_body);
            // imgContainer holds the view with id progressLL, not images.
            imgContainer = itemView.findViewById(R.id.progressLL);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            int textSizeValue = prefs.getInt("text_size_value", 0);

            // Info text is two sp smaller than message text at each step: 14, 16, 18 or 20 sp.
            switch (textSizeValue){
                case 0:
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    break;
                case 1:
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    break;
                case 2:
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    break;
                case 3:
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    break;
            }
        }

        void bind(ChatBubleModel message) {

            // An empty message shows the progressLL view and hides the text; otherwise the
            // reverse. Both visibilities are set on every bind because the holder is recycled.
            if(message.getMessage().isEmpty()){
                imgContainer.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
                messageText.setText("");
            }else {
                messageText.setText(message.getMessage());
                messageText.setVisibility(View.VISIBLE);
                imgContainer.setVisibility(View.GONE);
            }


        }
    }

    private Random random = new Random();
    /**
     * Picked once per adapter in 0 to 9; field initializers run when the adapter is constructed,
     * before any holder binds, so the value is set before the name colors use it.
     */
    private final int randomColor = random.nextInt(10);

}
