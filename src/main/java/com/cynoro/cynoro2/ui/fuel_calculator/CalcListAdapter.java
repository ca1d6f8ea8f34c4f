/*
 * Binds stored fuel-calculation entries to list rows and handles each row's actions. A row whose
 * result is empty is an unfinished calculation: it shows the first odometer reading, and its
 * button reopens FuelCalculatorActivity with the entry as JSON. A finished row shows km per liter
 * and liters per 100 km, and its button shares them through a send chooser. Deleting asks for
 * confirmation, removes the entry from the in-memory list, then rewrites the JSON array kept under
 * "calculatorArr" without that id. The context must be a CalculatorListActivity, since continuing
 * casts it to finish that screen.
 */
package com.cynoro.cynoro2.ui.fuel_calculator;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cynoro.cynoro2.R;
import com.cynoro.cynoro2.ui.webview.WebViewActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalcListAdapter extends RecyclerView.Adapter<CalcListAdapter.MyViewHolder> {

    /**
     * Shared with the owning activity, so removals here change the list that activity passed in.
     */
    private List<CalculatorModul> calculatorModulList ;
    private Context context;

    public CalcListAdapter(List<CalculatorModul> calculatorModulList, Context context) {
        this.calculatorModulList = calculatorModulList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.calculator_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Uses the holder's current adapter position rather than the position argument.
        final CalculatorModul model = calculatorModulList.get(holder.getAdapterPosition());

        // An empty result marks a calculation with only the first fill-up recorded, so the row
        // offers to continue it.
        if (model.getResult().isEmpty()) {
            String title = "מד הקילומטר על " +
                    model.getFirstKilometraj() +
                    "ק״מ בתידלוק הראשון.";
            holder.titleTV.setText(title);
            holder.subTitleTV.setText(" בתאריך "+ model.getCurrentDate());
            holder.edit.setText("המשך");
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, FuelCalculatorActivity.class);
                    try {
                        // The whole entry travels as a JSON string under the jsonObject extra; if
                        // getInJsonObject throws, no activity is started.
                        intent.putExtra("jsonObject", model.getInJsonObject().toString());
                        context.startActivity(intent);
                        ((CalculatorListActivity)context).finish();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Shows both stored figures on two lines, e.g. result 15 and literOn100kResult 6.7;
            // the strings are shown as stored and are not recomputed.
            String title = "התוצאה " + model.getResult() +
                    " ק״מ לליטר 1" +
                    "\n" +
                    model.getLiterOn100kResult() +
                    " ליטר ל-100 ק״מ " ;
            String subTitle =  " בתאריכים " + model.getCalcDate()+ " / " + model.getCurrentDate();
            holder.titleTV.setText(title);
            holder.subTitleTV.setText(subTitle);
            holder.edit.setText("שתף");
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendEmail(model);

                }
            });
        }


        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it matches the row even after earlier
                // rows were deleted.
                alertDelete(model, holder.getAdapterPosition());
            }
        });




    }



    @Override
    public int getItemCount() {
        return calculatorModulList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView  titleTV, subTitleTV;
        ConstraintLayout constraintLayout;
        Button delete;
        Button edit;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            titleTV = itemView.findViewById(R.id.titleTV);
            subTitleTV = itemView.findViewById(R.id.subTitleTV);
            constraintLayout = itemView.findViewById(R.id.containerCL);
            delete = itemView.findViewById(R.id.deleteBtn);
            edit = itemView.findViewById(R.id.continueBtn);

        }
    }

    /**
     * Shows a yes/close dialog; only the positive button changes anything, and close just
     * dismisses it.
     */
    void alertDelete(final CalculatorModul model, final int index ){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("מחיקה");
        builder.setMessage("האים את/ה בטוח/ה שברצונך למחוק את זה?");

        builder.setPositiveButton("כן", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removal is by list index, but storage is rewritten by id, because the list order
                // (newest first) differs from the stored order.
                calculatorModulList.remove(index);
                removeOldJsonObject(model.getId());
                notifyItemRangeRemoved(0, calculatorModulList.size());
                // A full refresh rebinds every remaining row at its new position.
                notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("סגור", null);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.show();
    }

    // Rewrites the stored list without the entry that has the given id
    void removeOldJsonObject(String id){
        JSONArray jsonArray = new JSONArray();

        // The stored value is a JSON array string; an empty string means nothing has been saved
        // yet.
        String calcArr = WebViewActivity.getDefaults("calculatorArr", context);

        try {
            // Empty storage leaves jsonArray empty, so the loop copies nothing and "[]" is written
            // back.
            if (!calcArr.isEmpty()) {
                jsonArray = new JSONArray(calcArr);
            }

            JSONArray newJsonArray = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Keeps every entry whose id differs, so all duplicates of the id are dropped;
                // stored ids a, b, a with id a leave only b.
                if (!jsonObject.getString("id").equals(id)) {
                    newJsonArray.put(jsonObject);
                }
            }
            // This write runs only after the whole loop succeeds; an entry without an id throws
            // JSONException first and leaves storage unchanged.
            WebViewActivity.setDefaults("calculatorArr", newJsonArray.toString(), context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Three-way dialog for one entry: continue the calculation as the bound row does, close, or
     * hand off to alertDelete for a second confirmation.
     */
    void alertEdit(final CalculatorModul model, final int index ){

        new AlertDialog.Builder(context)
                .setTitle("מחשבון דלק")
                .setMessage("המשך חישוב")

                .setPositiveButton("כן", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        Intent intent = new Intent(context, FuelCalculatorActivity.class);
                        try {
                            intent.putExtra("jsonObject", model.getInJsonObject().toString());
                            context.startActivity(intent);
                            ((CalculatorListActivity)context).finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }})

                .setNegativeButton("סגור", null)
                .setNeutralButton("מחק", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        alertDelete(model, index);
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_info).show();
    }

    /**
     * Builds a share intent whose body holds the result lines, then the car model, type and
     * engine, then the two dates.
     */
    void sendEmail(CalculatorModul model ){

        Intent email = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type asks for apps that handle email messages.
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        email.putExtra(Intent.EXTRA_SUBJECT, "Genius");
        String result = "התוצאה " + model.getResult() +
                " ק״מ לליטר 1" + "\n"+
                model.getLiterOn100kResult() +
                " ליטר ל-100 ק״מ ";

        String week = " בתאריכים " + model.getCalcDate()+ " - " + model.getCurrentDate();

        // The engine label appears only when an engine value exists; with an empty engine, the
        // second car-details line is blank.
        String engine = model.getEngine().isEmpty() ? "" : " נפח מנוע ";

        String carDetails =  "סוג רכב " + model.getModel() +" "+model.getType()+"\n"+ engine + model.getEngine() ;

        email.putExtra(Intent.EXTRA_TEXT,
                result + "\n" + "\n" +
                carDetails+"\n" + "\n" +
                        week);

        try {
            context.startActivity(Intent.createChooser(email, "שיתוף ..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "אין אפליקציה מתאימה לשיתוף.",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
