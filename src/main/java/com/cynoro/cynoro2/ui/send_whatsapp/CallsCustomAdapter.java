/*
 * Fills a RecyclerView with call rows, one list_item per CallerRowItem, showing a type icon, the
 * name, the number and the time. A tapped row hands its name and number back by writing them into
 * CallLogActivity's static fields. It then finishes the hosting activity with RESULT_OK, so the
 * screen that opened it reads those fields once it regains control.
 */
package com.cynoro.cynoro2.ui.send_whatsapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynoro.cynoro2.R;

import java.util.Date;
import java.util.List;

public class CallsCustomAdapter extends RecyclerView.Adapter<CallsCustomAdapter.ViewHolder> {
    private List<CallerRowItem> callerRowItems;
    /**
     * Must be an Activity, because the row click casts it in order to set the result and finish.
     */
    private Context context;
    public CallsCustomAdapter(Context context,List<CallerRowItem> callerRowItems) {
        this.context=context;
        this.callerRowItems=callerRowItems;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Use LayoutInflater for inflating your layout
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.list_item, viewGroup, false);

        // Pass the view to the ViewHolder
       return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
         CallerRowItem row = callerRowItems.get(position);
        // getImage_type is used directly as a drawable resource id.
        viewHolder.callImage.setImageResource(row.getImage_type());

        String name = row.getName();
        // A contact with no name is shown with a fixed placeholder; the click handler applies the
        // same fallback, so the returned name matches what was displayed.
        if (name == null) {
            name = "Not Registered Number";
        }
        viewHolder.nameTxt.setText(name);
        viewHolder.numberTxt.setText(row.getNumber());

        // getTime must hold epoch milliseconds as a decimal string; Long.valueOf throws
        // NumberFormatException on anything else. Date.toString formats the time in the device's
        // default time zone.
        Date dateobj = new Date(Long.valueOf(row.getTime()));
        String time=dateobj.toString();
        viewHolder.timeTxt.setText(time);


        // Holders are recycled, so the listener is set again on every bind to capture the row now
        // shown at this position.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String number = row.getNumber();
                String name = row.getName();
                if (name == null) {
                    name = "Not Registered Number";
                }
                Intent intent=new Intent();
                intent.putExtra(CallLogActivity.staticName,name);
                intent.putExtra(CallLogActivity.staticNumber,number);

                // The result travels only through these static fields; setResult below passes no
                // Intent, so the caller must read CallLogActivity.staticName and staticNumber.
                CallLogActivity.staticName=name;
                CallLogActivity.staticNumber=number;

                ((Activity) context).setResult(Activity.RESULT_OK);
                ((Activity) context).finish();
             }
            });



    }


    @Override
    public int getItemCount() {
        return callerRowItems.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding only sets their
     * contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView callImage;
        TextView  nameTxt;
        TextView  numberTxt;
        TextView  timeTxt;
        ConstraintLayout layout;

        public ViewHolder(View view) {
            super(view);
            callImage=view.findViewById(R.id.imageView);
            nameTxt=view.findViewById(R.id.nameTV);
            numberTxt=view.findViewById(R.id.numberTV);
            timeTxt=view.findViewById(R.id.timeTV);
            layout=view.findViewById(R.id.constraintLayout);
         }
    }


}
