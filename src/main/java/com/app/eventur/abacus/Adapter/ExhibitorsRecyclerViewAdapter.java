/*
 * Shows exhibitors from one shared list in a RecyclerView, but displays only those whose type name
 * matches the type name given to the adapter and collapses the rest. Each holder gets the same
 * list, context and type name when it is created, so a tap looks up its exhibitor by adapter
 * position and opens ExhibitorsDetails with it. Rows are inflated from exhibitors_cell. Every
 * visible row gets its name, description, a Picasso-loaded image and the app background color.
 */
package com.app.eventur.abacus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.eventur.abacus.Activity.ExhibitorsDetails;
import com.app.eventur.abacus.Model.Exhibitors;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ExhibitorsRecyclerViewAdapter extends RecyclerView.Adapter<ExhibitorsRecyclerViewAdapter.RecyclerViewHolder> {

    /**
     * Set by the three-argument constructor. Both binding and clicks read it by position, so its
     * order decides row order.
     */
    private ArrayList<Exhibitors> arrayList = new ArrayList<>();
    Context context;
    /**
     * Compared case-insensitively with each exhibitor's type name. When it is null, no row matches
     * and every row is collapsed.
     */
    String exhibitorTypeName;

    public ExhibitorsRecyclerViewAdapter(Context context) {

    }

    public ExhibitorsRecyclerViewAdapter(Context context, ArrayList<Exhibitors> arrayList, String exhibitorTypeName) {
        this.arrayList = arrayList;
        this.context = context;
        this.exhibitorTypeName = exhibitorTypeName;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exhibitors_cell, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view, context, arrayList, exhibitorTypeName);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Exhibitors exhibitors = arrayList.get(position);

        // Filtering happens per row, not in the list, so getItemCount still counts hidden
        // exhibitors. For example, with the type name "Gold", an exhibitor typed "gold" is shown,
        // while one typed "Silver" is still bound but as a GONE row.
        if (exhibitorTypeName != null && exhibitorTypeName.equalsIgnoreCase(exhibitors.getExhibitorTypeName())) {
            // A recycled holder may have been hidden for another type
            holder.parent.setVisibility(View.VISIBLE);
            holder.cellLayout.setVisibility(View.VISIBLE);
            holder.exhibitorName.setText(exhibitors.getName());
            // Setting an empty string when there is no description stops a recycled view from
            // keeping the previous exhibitor's text.
            if (exhibitors.getDescription() != null && !exhibitors.getDescription().isEmpty()) {
                holder.exhibitorDescription.setText(exhibitors.getDescription());
            } else {
                holder.exhibitorDescription.setText("");
            }
            Picasso.with(context).load(exhibitors.getImageFileName()).into(holder.exhibitorsImageView);
            // Color.parseColor throws IllegalArgumentException if the constant is not a color
            // string it can parse.
            holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        } else {
            holder.parent.setVisibility(View.GONE);
            holder.cellLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ArrayList<Exhibitors> arrayList = new ArrayList<>();
        Context context;
        String exhibitorTypeName;
        TextView exhibitorName;
        ImageView exhibitorsImageView;
        TextView exhibitorsBoothNo;
        TextView exhibitorDescription;
        private LinearLayout parent;
        LinearLayout cellLayout;

        public RecyclerViewHolder(View view, Context context, ArrayList<Exhibitors> arrayList, String exhibitorTypeName) {
            super(view);
            this.context = context;
            this.arrayList = arrayList;
            this.exhibitorTypeName = exhibitorTypeName;
            view.setOnClickListener(this);
            exhibitorName = view.findViewById(R.id.exhibitors_first_name);
            exhibitorsImageView = view.findViewById(R.id.exhibitors_image);
            exhibitorDescription = view.findViewById(R.id.exhibitors_description);
            parent = view.findViewById(R.id.exhibitor_parent_cell);
            cellLayout = view.findViewById(R.id.event_layout);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            ArrayList<Exhibitors> exhibitorsArrayList = new ArrayList<>();
            // The position indexes the same list the adapter binds from, so the tapped row and the
            // exhibitor sent always match.
            Exhibitors exhibitors = arrayList.get(position);
            exhibitorsArrayList.add(exhibitors);
            Intent intent = new Intent(context, ExhibitorsDetails.class);
            // Passes a one-element list holding just the tapped exhibitor, under the key
            // "Exhibitors". Its elements must be serializable when the Intent is parceled.
            intent.putExtra("Exhibitors",exhibitorsArrayList);
            context.startActivities(new Intent[]{intent});
        }
    }
}
