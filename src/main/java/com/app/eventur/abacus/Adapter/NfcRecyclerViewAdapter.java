/*
 * Lists NFC-collected contacts by full name and organization and opens NfcDetailScreen for the
 * tapped one. The list comes from the constructor or from setData, and each bind points the holder
 * at the adapter's current list. On a tap, the Nfc at the holder's position is wrapped in a
 * one-element list and sent as the "LeadList" extra, with "Contacts" as the "Parent" extra.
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

import com.app.eventur.abacus.Activity.NfcDetailScreen;
import com.app.eventur.abacus.Model.Nfc;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;

import java.util.ArrayList;

public class NfcRecyclerViewAdapter extends RecyclerView.Adapter<NfcRecyclerViewAdapter.RecyclerViewHolder> {
    Context context;
    /**
     * Starts empty, so an adapter built with only a context shows zero rows until setData is
     * called.
     */
    private ArrayList<Nfc> contactArrayList = new ArrayList<>();


    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ArrayList<Nfc> contactArrayList = new ArrayList<>();
        Context context;
        TextView leadFullName;
        TextView leadPosition;
        LinearLayout layoutSeperator;

        public RecyclerViewHolder(View itemView, Context nfcContext, ArrayList<Nfc> list) {
            super(itemView);
            this.contactArrayList = list;
            this.context = nfcContext;
            itemView.setOnClickListener(this);
            leadFullName = (TextView) itemView.findViewById(R.id.contact_fullname);
            leadPosition = (TextView) itemView.findViewById(R.id.contact_position);
            layoutSeperator = (LinearLayout) itemView.findViewById(R.id.qr_layout_seperator);
        }

        @Override
        public void onClick(View v) {
            int itemPosition = getAdapterPosition();
            // The detail screen takes a list of leads, so the single tapped contact is wrapped in
            // a new one-element list.
            ArrayList<Nfc> contactList = new ArrayList<>();
            Nfc list = contactArrayList.get(itemPosition);
            contactList.add(list);
            Intent qrDetail = new Intent(context, NfcDetailScreen.class);
            qrDetail.putExtra("Parent", "Contacts");
            // An ArrayList is passed as a Serializable extra, so every Nfc in it must be
            // serializable too.
            qrDetail.putExtra("LeadList", contactList);
            context.startActivities(new Intent[]{qrDetail});
        }
    }

    public NfcRecyclerViewAdapter(ArrayList<Nfc> list, Context context) {
        this.contactArrayList = list;
        this.context = context;
    }

    /**
     * Relies on setData to supply the list before rows are shown.
     */
    public NfcRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference; onBindViewHolder passes the new list to each holder as rows are
     * rebound.
     */
    public void setData(ArrayList<Nfc> list) {
        this.contactArrayList = list;
    }

    @Override
    public NfcRecyclerViewAdapter.RecyclerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qr_cell, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view, context, contactArrayList);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(final NfcRecyclerViewAdapter.RecyclerViewHolder holder, int position) {
        Nfc contactList = contactArrayList.get(position);
        // Keeps the holder's click lookup aligned with the list the row was just bound from.
        holder.contactArrayList = contactArrayList;
        try {
            // A null name or organization clears the view's text.
            if (contactList.getFullName() != null) {
                // Setting the text in both branches matters because a recycled row would otherwise
                // keep the previous contact's name.
                holder.leadFullName.setText(contactList.getFullName());
            } else {
                holder.leadFullName.setText("");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (contactList.getOrganization() != null) {
            // Organization is shown in the position TextView.
            holder.leadPosition.setText(contactList.getOrganization());
        } else {
            holder.leadPosition.setText("");
        }
        // The separator is tinted with the app color on every bind; an invalid color string makes
        // parseColor throw.
        holder.layoutSeperator.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

    }

    @Override
    public int getItemCount() {
        // The list must be non-null here; the default empty list covers the context-only
        // constructor.
        return contactArrayList.size();
    }
}
