/*
 * Lists scanned contacts by full name and job position and opens a detail screen for the tapped
 * row. setData swaps the list the adapter reads. onBindViewHolder copies that same list reference
 * into each holder, so the holder's click handler looks up the tapped contact in the current list.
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

import com.app.eventur.abacus.Activity.ContactDetailScreen;
import com.app.eventur.abacus.Model.QR;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;

import java.util.ArrayList;

public class ContactRecyclerViewAdapter extends RecyclerView.Adapter<ContactRecyclerViewAdapter.RecyclerViewHolder> {
    private ArrayList<QR> contactArrayList = new ArrayList<QR>();
    Context context;

    public ContactRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list without notifying the view, so the new rows appear only after the
     * caller refreshes.
     */
    public void setData(ArrayList<QR> leadArray) {
        this.contactArrayList = leadArray;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.qr_cell, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(v, context, contactArrayList);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        QR contact = contactArrayList.get(position);
        // Without this, holders created before a setData call would keep reading the old list when
        // tapped.
        holder.contactList = contactArrayList;
        try {
            if (contact.getFirstName() != null) {
                // The name is written only when a first name exists; otherwise the text is cleared
                // so a recycled holder does not keep the previous contact's name.
                holder.leadFullName.setText(contact.getFirstName() + " " + contact.getLastName());
            } else {
                holder.leadFullName.setText("");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The position text is shown only when the entry has one.
        if (contact.getPosition() != null) {
            holder.leadPosition.setText(contact.getPosition());
        } else {
            // Clearing also stops a recycled row from showing an earlier contact's position.
            holder.leadPosition.setText("");
        }
        holder.layoutSeperator.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
    }

    @Override
    public int getItemCount() {
        return contactArrayList.size();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView leadFullName, leadPosition;
        ArrayList<QR> contactList = new ArrayList<QR>();
        Context context;
        LinearLayout layoutSeperator;

        public RecyclerViewHolder(View itemView, Context context, ArrayList<QR> contact) {
            super(itemView);
            this.contactList = contact;
            this.context = context;
            itemView.setOnClickListener(this);
            leadFullName = (TextView) itemView.findViewById(R.id.contact_fullname);
            leadPosition = (TextView) itemView.findViewById(R.id.contact_position);
            layoutSeperator = (LinearLayout) itemView.findViewById(R.id.qr_layout_seperator);

        }

        @Override
        public void onClick(View v) {

            // The holder's current adapter position maps the tap to the entry the row shows now.
            int position = getAdapterPosition();
            QR contact = contactList.get(position);
            // The detail screen receives a one-element list under "LeadList" and the label
            // "Contacts" under "Parent".
            ArrayList<QR> contactArray = new ArrayList<QR>();
            contactArray.add(contact);
            Intent detailIntent;
            detailIntent = new Intent(context, ContactDetailScreen.class);
            detailIntent.putExtra("Parent", "Contacts");
            detailIntent.putExtra("LeadList", contactArray);
            // startActivities with a one-intent array launches only this screen.
            context.startActivities(new Intent[]{detailIntent});

        }
    }
}
