/*
 * Lists training booths as rows that show the booth name and host, using the qr_cell layout. A tap
 * on a row copies that booth's timeslot array into an adapter-level list and starts
 * AddTrainingBookingAvailable, passing the list and the booth name as extras. Holders share the
 * adapter's booth list, so a holder's adapter position indexes that list directly.
 */
package com.app.eventur.abacus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.eventur.abacus.Activity.AddTrainingBookingAvailable;
import com.app.eventur.abacus.Model.AddTrainingBooth;
import com.app.eventur.abacus.Model.AddTrainingTimeslot;
import com.app.eventur.abacus.R;

import java.util.ArrayList;

public class AddTrainingRecyclerViewAdapter extends RecyclerView.Adapter<AddTrainingRecyclerViewAdapter.RecyclerViewHolder> {

    /**
     * Comes from the constructor by reference and drives both the row count and click lookups.
     */
    private ArrayList<AddTrainingBooth> arrayList = new ArrayList<>();
    Context context;
    /**
     * One list shared by all holders; each click clears and refills it before it is put into the
     * intent.
     */
    private ArrayList<AddTrainingTimeslot> addTrainingList=new ArrayList<>();

    public AddTrainingRecyclerViewAdapter(ArrayList<AddTrainingBooth> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The qr_cell views are reused, with booth name placed in contact_position and host in
        // contact_fullname.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.qr_cell, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(v, context, arrayList);
        return recyclerViewHolder;
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        AddTrainingBooth addTrainingBooth = arrayList.get(position);
        holder.agendaName.setText(addTrainingBooth.getName());
        holder.boothHost.setText(addTrainingBooth.getBoothHost());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ArrayList<AddTrainingBooth> arrayList = new ArrayList<>();
        public Context context;
        public TextView agendaName;
        public TextView boothHost;
        public RecyclerViewHolder(View itemView, Context context, ArrayList<AddTrainingBooth> arrayList) {
            super(itemView);
            for (AddTrainingBooth object: arrayList) {
                this.arrayList.add(object);
                this.context = context;
            }
            this.context = context;
            this.arrayList = arrayList;
            itemView.setOnClickListener(this);
            agendaName = (TextView) itemView.findViewById(R.id.contact_position);
            boothHost = (TextView) itemView.findViewById(R.id.contact_fullname);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION shows up when the row is being removed or the layout is not updated yet,
            // so the click is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // Indexes the adapter's own list, because the holder keeps the same reference that the
            // adapter reads.
            AddTrainingBooth addTrainingBooth = arrayList.get(position);
            AddTrainingTimeslot []tf=addTrainingBooth.getTimeslots();
            // Clearing first stops timeslots from a booth tapped earlier from piling up in the
            // shared list.
            addTrainingList.clear();
            for (AddTrainingTimeslot inner : tf) {
                addTrainingList.add(inner);
            }
            Intent i= new Intent(context, AddTrainingBookingAvailable.class);
            // ArrayList is passed through the Serializable overload of putExtra, so each timeslot
            // must also serialize when the intent is delivered.
            i.putExtra("booking status list", addTrainingList);
            i.putExtra("title",addTrainingBooth.getName());
            // Starts a one-element activity stack built from the single intent.
            context.startActivities(new Intent[]{i});
        }
    }

}
