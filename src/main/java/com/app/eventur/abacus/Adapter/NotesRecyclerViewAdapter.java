/*
 * Lists note texts in a RecyclerView and opens TakeNotes with the tapped note's text in the "text"
 * extra. The list comes from the constructor or from setData. The holder is an inner class, so its
 * click handler reads the adapter's current list directly, not the reference it was given at
 * creation.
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

import com.app.eventur.abacus.Activity.TakeNotes;
import com.app.eventur.abacus.Model.Notes;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;

import java.util.ArrayList;

public class NotesRecyclerViewAdapter extends RecyclerView.Adapter<NotesRecyclerViewAdapter.RecyclerViewHolder> {
    Context context;
    /**
     * The adapter's list; clicks and binds both read this field.
     */
    private ArrayList<Notes> aNotes = new ArrayList<>();

    public NotesRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the given list reference, which must not be null for getItemCount.
     */
    public NotesRecyclerViewAdapter(ArrayList<Notes> notes, Context context) {
        this.aNotes = notes;
        this.context = context;
    }

    public void setData(ArrayList<Notes> list) {
        this.aNotes = list;
    }

    /**
     * Declared as an inner class, not static, so each holder can reach the adapter's aNotes field.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ArrayList<Notes> arrayList = new ArrayList<>();
        public Context context;
        private LinearLayout parent;
        public TextView setNotes;
        private int userId;

        public RecyclerViewHolder(View itemView, Context context, ArrayList<Notes> list) {
            super(itemView);
            this.context = context;
            this.arrayList = list;
            itemView.setOnClickListener(this);
            setNotes = (TextView) itemView.findViewById(R.id.notes);
            parent = (LinearLayout) itemView.findViewById(R.id.notes_parent_cell);
        }

        @Override
        public void onClick(View v) {
            int itemPosition = getAdapterPosition();
            // Reads aNotes, not the holder's own list, so a tap after setData resolves against the
            // new list.
            Notes list = aNotes.get(itemPosition);
            Intent notes = new Intent(context, TakeNotes.class);
            // Only the note's text is passed, so the opened screen gets the content but not the
            // Notes object.
            notes.putExtra("text", list.getText());
            context.startActivities(new Intent[]{notes});
        }
    }

    @Override
    public NotesRecyclerViewAdapter.RecyclerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notes_cell, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view, context, aNotes);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(final NotesRecyclerViewAdapter.RecyclerViewHolder holder, int position) {
        // Each bind sets the text and background again, so recycled rows show only the current
        // note.
        Notes ar = aNotes.get(position);
        holder.setNotes.setText(ar.getText());
        holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
    }

    @Override
    public int getItemCount() {
        // Row count follows whichever list was last assigned to aNotes.
        return aNotes.size();
    }


}
