/*
 * Lists leads by capitalized name and organization, reusing the qr_cell layout, and opens
 * LeadDetailsScreen for the tapped lead. The holder is an inner class, so its click handler reads
 * the adapter's current arrayList directly. A list replaced through setData is therefore used for
 * lookups straight away.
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

import com.app.eventur.abacus.Activity.LeadDetailsScreen;
import com.app.eventur.abacus.Model.Lead;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;

import java.util.ArrayList;

public class LeadRecyclerViewAdapter extends RecyclerView.Adapter<LeadRecyclerViewAdapter.RecyclerViewHolder> {
    private ArrayList<Lead> arrayList = new ArrayList<>();
    Context context;

    public LeadRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public LeadRecyclerViewAdapter(ArrayList<Lead> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    /**
     * Swaps the list without notifying the adapter. Call a notify method afterwards so rows and
     * the count refresh.
     */
    public void setData(ArrayList<Lead> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qr_cell, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view, context);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Lead lead = arrayList.get(position);
        holder.fullName.setText(Utility.capitalize(lead.getName()));
        // The organization goes into the view with id contact_position, the same view that the QR
        // contacts list uses for a position.
        holder.oranization.setText(lead.getOrganization());
        holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Non-static, so it reaches the enclosing adapter's arrayList instead of keeping its own
     * reference.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        Context context;
        TextView fullName;
        TextView oranization;
        LinearLayout parent;

        public RecyclerViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            view.setOnClickListener(this);
            fullName = view.findViewById(R.id.contact_fullname);
            oranization = view.findViewById(R.id.contact_position);
            // In this list the qr_layout_seperator layout is treated as the row's parent and takes
            // the background color.
            parent = view.findViewById(R.id.qr_layout_seperator);
        }

        @Override
        public void onClick(View v) {

            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION (-1) when the item was removed or a layout
            // update is pending, and arrayList.get(-1) would throw.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ArrayList<Lead> leadData = new ArrayList<>();
            leadData.add(arrayList.get(position));
            Intent intent = new Intent(context, LeadDetailsScreen.class);
            // Sent as a one-element list under the key "LeadDetail".
            intent.putExtra("LeadDetail", leadData);
            context.startActivities(new Intent[]{intent});
        }
    }
}
