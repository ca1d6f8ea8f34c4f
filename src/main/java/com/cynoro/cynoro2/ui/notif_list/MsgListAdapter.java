/*
 * Shows the stored notification messages as rows, each with its text and a delete button, and
 * removes one after the user confirms in a dialog. The adapter draws from the list object its
 * creator passes in and keeps that same reference, so removals here change the creator's list, and
 * the creator's refills show here after a notify. A confirmed delete takes the message out of that
 * list, then rewrites the JSON array saved under the "notif_msg" preference key without entries
 * carrying the message's id, and finally asks the view to redraw.
 */
package com.cynoro.cynoro2.ui.notif_list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cynoro.cynoro2.R;
import com.cynoro.cynoro2.ui.webview.WebViewActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MsgListAdapter extends RecyclerView.Adapter<MsgListAdapter.MyViewHolder> {
    /**
     * Row data in display order; the same object the constructor received, so both this adapter
     * and its creator see every change to it.
     */
    private List<NotifMsgModel> msgList;
    private Context context;




    public MsgListAdapter(List<NotifMsgModel> msgList, Context context) {
        this.msgList = msgList;
        this.context = context;
    }

    @Override
    public MsgListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.calculator_item, parent, false);
        return new MsgListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MsgListAdapter.MyViewHolder holder, int position) {
        // The message is captured when the row is bound, so a later tap on this row's delete
        // button acts on this exact object.
        final NotifMsgModel msg = msgList.get(holder.getAdapterPosition());
        holder.titleTV.setTextSize(14);
        holder.titleTV.setText(msg.getMsg());
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDelete(msg,holder.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }


    /**
     * Only the positive button deletes; the negative button has no listener, so it just closes the
     * dialog.
     */
    void alertDelete(final NotifMsgModel msg ,final int adapterPos){
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(context);
        alertDialog.setTitle("מחיקה");
        alertDialog.setMessage("האם את/ה בטוח/ה שברצונך למחוק את זה?");

        alertDialog.setPositiveButton("כן", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {



                // The in-memory list and the stored copy are separate, so both must be updated.
                // The list is removed from by the message itself, the store by id, so a second
                // confirmation for the same message removes nothing.
                msgList.remove(msg);
                removeOldJsonObject(msg.getId());

                // The full-data notice makes every visible row rebind from the shortened list.
                notifyItemRangeRemoved(0, msgList.size());
                notifyDataSetChanged();
            }
        });
        alertDialog.setNegativeButton("סגור",
                null);

        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

        alertDialog.show();
    }

    /**
     * Copies each saved entry whose "id" differs from the given one into a new array and saves
     * that, so all entries with this id go. An empty saved string counts as an empty array. If the
     * text fails to parse or an entry lacks "id", the exception is printed and the saved value is
     * left as it was.
     */
    void removeOldJsonObject(String id){
        JSONArray oldMsgArr = new JSONArray();
        String msg = WebViewActivity.getDefaults("notif_msg", context);
        try {
            if (!msg.isEmpty())
                oldMsgArr = new JSONArray(msg);


            JSONArray newMsgArr = new JSONArray();
            for (int i = 0; i < oldMsgArr.length(); i++)
                if(!oldMsgArr.getJSONObject(i).getString("id").equals(id))
                    newMsgArr.put(oldMsgArr.getJSONObject(i));

            WebViewActivity.setDefaults("notif_msg", newMsgArr.toString(), context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    /**
     * The row layout also has a subtitle, an edit button and an edit container; they are hidden
     * once at creation because these rows show only text and a delete button.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleTV, subTitleTV;
        Button delete, edit;
        ConstraintLayout constraintLayout, containerEdit;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTV = itemView.findViewById(R.id.titleTV);
            subTitleTV = itemView.findViewById(R.id.subTitleTV);
            constraintLayout = itemView.findViewById(R.id.containerCL);
            delete = itemView.findViewById(R.id.deleteBtn);
            edit = itemView.findViewById(R.id.continueBtn);
            containerEdit = itemView.findViewById(R.id.containerEdit);

            containerEdit.setVisibility(View.GONE);
            subTitleTV.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
        }
    }
}
