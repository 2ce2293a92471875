/*
 * Lists scanned lead contacts by name and position, and opens LeadQrContactDetailScreen for the
 * tapped one. setData replaces the adapter's list. Each holder keeps the list reference passed
 * when it was created and looks up the tapped contact by adapter position in that list. A "Parent"
 * extra tells the detail screen that the tap came from the contacts list.
 */
package com.app.eventur.abacus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.eventur.abacus.Activity.LeadQrContactDetailScreen;
import com.app.eventur.abacus.Model.Lead;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;

import java.util.ArrayList;

public class LeadQrContactRecyclerViewAdapter extends RecyclerView.Adapter<LeadQrContactRecyclerViewAdapter.RecyclerViewHolder> {
    private ArrayList<Lead> contactArrayList = new ArrayList<>();
    Context context;

    public LeadQrContactRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify the adapter. The caller must call a notify method so rows are rebound and
     * the count is refreshed.
     */
    public void setData(ArrayList<Lead> arrayList) {
        this.contactArrayList = arrayList;
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qr_cell, parent, false);
        // The holder stores the list reference that is current now. A later setData does not reach
        // holders that were already created.
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view, context, contactArrayList);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Lead contact = contactArrayList.get(position);
        // Any exception while reading or setting the name is printed and swallowed, so binding
        // still goes on to set the position and the separator color.
        try {
            // A null name clears the text from the row this view showed before it was recycled.
            if(contact.getName() != null){
                holder.leadFullName.setText(contact.getName());
            } else {
                holder.leadFullName.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As with the name, a null position clears the previous row's text.
        if(contact.getPosition() != null) {
            holder.leadPosition.setText(contact.getPosition());
        } else {
            holder.leadPosition.setText("");
        }
        // The color goes on the separator layout, not on the whole row.
        holder.layoutSeperator.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
    }

    @Override
    public int getItemCount() {
        return contactArrayList.size();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Assigned once in the constructor. Clicks index into this list, not into the adapter's
         * field.
         */
        ArrayList<Lead> contactList = new ArrayList<>();
        TextView leadFullName;
        TextView leadPosition;
        Context context;
        LinearLayout layoutSeperator;

        public RecyclerViewHolder(View view, Context context, ArrayList<Lead> arrayList) {
            super(view);
            this.contactList = arrayList;
            this.context = context;
            view.setOnClickListener(this);
            leadFullName = view.findViewById(R.id.contact_fullname);
            leadPosition = view.findViewById(R.id.contact_position);
            layoutSeperator = view.findViewById(R.id.qr_layout_seperator);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            Lead contact = contactList.get(position);
            ArrayList<Lead> contactList1 = new ArrayList<>();
            contactList1.add(contact);
            Intent intent = new Intent(context, LeadQrContactDetailScreen.class);
            // The detail screen receives "Contacts" as "Parent" and a one-element "LeadList"
            // holding just the tapped lead.
            intent.putExtra("Parent", "Contacts");
            intent.putExtra("LeadList", contactList1);
            context.startActivities(new Intent[]{intent});

        }
    }
}
