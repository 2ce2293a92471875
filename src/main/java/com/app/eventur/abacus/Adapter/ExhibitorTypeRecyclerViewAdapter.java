/*
 * Renders a flat list of exhibitors as grouped sections. A row shows a type header only where its
 * type name differs from the previous row's; otherwise it collapses. Each row hosts an inner
 * RecyclerView. For header rows, its adapter is built from the whole list plus that type name, so
 * grouping relies on entries of one type sitting next to each other. Rows are bound with recycling
 * disabled because collapsed rows are never made visible again.
 */
package com.app.eventur.abacus.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.eventur.abacus.Model.Exhibitors;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;

import java.util.ArrayList;

/**
 * This class is only for exhibitor type headers.
 */
public class ExhibitorTypeRecyclerViewAdapter extends RecyclerView.Adapter<ExhibitorTypeRecyclerViewAdapter.RecyclerViewHolder> {

    Context context;
    /**
     * Starts as an empty list, so the one-argument constructor gives a count of zero instead of
     * failing in getItemCount.
     */
    ArrayList<Exhibitors> arrayList = new ArrayList<>();
    private RecyclerView.LayoutManager exhibitorsLayoutManager;

    public ExhibitorTypeRecyclerViewAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference; with no setData method, the list is fixed at
     * construction.
     */
    public ExhibitorTypeRecyclerViewAdapter(Context context, ArrayList<Exhibitors> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent
                .getContext())
                .inflate(R.layout.exhibitor_type_cell, parent, false);
        return new RecyclerViewHolder(v, context, arrayList);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {

        Exhibitors exhibitor = arrayList.get(position);
        // The collapse branch sets views to GONE and nothing sets them back to VISIBLE. Marking
        // the holder non-recyclable stops a collapsed row from being reused as a header.
        holder.setIsRecyclable(false);
        // Default inner adapter for collapsed rows; header rows replace it below with one tied to
        // their type name.
        ExhibitorsRecyclerViewAdapter exhibitorsRecyclerViewAdapter = new ExhibitorsRecyclerViewAdapter(context);
        // Position 0 has no previous row, so it always starts a section.
        if(position == 0)
        {
            holder.exhibitorTypeText.setText(exhibitor.getExhibitorTypeName());
            holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
            exhibitorsRecyclerViewAdapter = new ExhibitorsRecyclerViewAdapter(context, arrayList,exhibitor.getExhibitorTypeName());
        }
        else
        {
            // Set visibility gone based on existing item
            if(exhibitor.getExhibitorTypeName() == null ? arrayList.get(position-1).getExhibitorTypeName() != null : !exhibitor.getExhibitorTypeName().equals(arrayList.get(position-1).getExhibitorTypeName()))
            {
                // Compares with the previous row in a null-safe way. For type names [A, A, B,
                // null, null], rows 0, 2 and 3 get headers and rows 1 and 4 collapse. Two nulls
                // count as equal, and null after B counts as different.
                holder.exhibitorTypeText.setText(exhibitor.getExhibitorTypeName());
                holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
                exhibitorsRecyclerViewAdapter = new ExhibitorsRecyclerViewAdapter(context, arrayList,exhibitor.getExhibitorTypeName());

            }
            else
            {
                // Hiding both the type layout and the outer cell makes a collapsed row take no
                // space.
                holder.typeParentCell.setVisibility(View.GONE);
                holder.parent.setVisibility(View.GONE);
            }
        }
        // A new layout manager is needed on every bind, because a LayoutManager can be attached to
        // only one RecyclerView at a time.
        RecyclerView.LayoutManager exhibitorsLayoutManager = new LinearLayoutManager(context);
        holder.exhibitorsRecyclerView.setLayoutManager(exhibitorsLayoutManager);
        holder.exhibitorsRecyclerView.setAdapter(exhibitorsRecyclerViewAdapter);
        // With nested scrolling disabled, the outer list handles scroll gestures instead of the
        // inner list taking them.
        holder.exhibitorsRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Resolves the header text, the inner list and the two layouts that bind shows or hides.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        ArrayList<Exhibitors> arrayList = new ArrayList<>();
        private LinearLayout parent;
        TextView exhibitorTypeText;
        public TextView typeText;
        Context context;
        ExhibitorTypeRecyclerViewAdapter exhibitorsRecyclerViewAdapter;
        RecyclerView exhibitorsRecyclerView;
        private LinearLayout typeParentCell;

        public RecyclerViewHolder(View itemView, Context context, ArrayList<Exhibitors> arrayList) {
            super(itemView);
            exhibitorTypeText = (TextView) itemView.findViewById(R.id.exhibitor_type_text);
            exhibitorsRecyclerView = (RecyclerView) itemView.findViewById(R.id.ExhibitorsRecycler);
            parent = (LinearLayout) itemView.findViewById(R.id.exhibitor_type_parent_cell);
            typeParentCell = (LinearLayout)itemView.findViewById(R.id.exhibitor_type_layout);
        }
    }
}
