/*
 * Shows a user's notes as RecyclerView rows, each with the note text, a "<type> Note" label and a
 * formatted update time, and opens IndividualNoteActivity when a row's text area is tapped. The
 * adapter passes its own list and context into every holder, so binding and clicks read the same
 * list. A ProgressDialog supplied by the caller is closed once the first rows have been bound.
 */
package com.app.eventur.abacus.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.eventur.abacus.Activity.IndividualNoteActivity;
import com.app.eventur.abacus.Model.Notes;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Utility;

import java.util.ArrayList;

public class UserProfileNotesAdapter extends RecyclerView.Adapter<UserProfileNotesAdapter.RecyclerViewHolder> {

    /**
     * Replaced by the list given to the constructor and held by reference; getItemCount and every
     * holder read that same list.
     */
    private ArrayList<Notes> arrayList = new ArrayList<>();
    /**
     * text, type and date are scratch fields overwritten on each bind; they carry no per-row state
     * between calls.
     */
    private String text = "";
    private String type = "";
    private String date="";
    private Context notesContext;
    private int userId;
    private ProgressDialog progressDialog;


    public UserProfileNotesAdapter(ArrayList<Notes> arrayList, Context context, int userId,ProgressDialog progressDialog) {
        this.arrayList = arrayList;
        notesContext = context;
        this.userId = userId;
        this.progressDialog = progressDialog;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_notes_cell,parent,false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view,notesContext,arrayList,userId);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Prefers getNote() and falls back to getText() only when the note is null or empty. If
        // both are null or empty, text is set to an empty value.
        if(arrayList.get(position).getNote()!=null&&arrayList.get(position).getNote().length()!=0){
            text = arrayList.get(position).getNote();
        }else if((arrayList.get(position).getText()!=null)&&arrayList.get(position).getText().length()!=0){
            text = arrayList.get(position).getText();
        }else{
            text = "";
        }
        type = arrayList.get(position).getType();
        // The update time is turned into a string and reformatted as month/day/year with a 12-hour
        // clock and an AM/PM marker.
        date = Utility.dateFormat(arrayList.get(position).getUpdateAt().toString(),"MM/dd/yyyy h:mm a");
        holder.noteText.setText(text);
        // " Note" is appended to the type, so a type of "Call" shows as "Call Note".
        holder.noteType.setText(type+" Note");
        holder.noteDate.setText(date);
        // The shared progress dialog is dismissed when the row at position 2, the third row, or
        // the last row of a shorter list is bound.
        if (position == 2 || position == arrayList.size() - 1){
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView noteText;
        TextView noteType;
        TextView noteDate;
        Context context;
        ArrayList<Notes> arrayList = new ArrayList<>();
        int userId;

        public RecyclerViewHolder(View itemView,Context context, ArrayList<Notes> arrayList, int userid) {
            super(itemView);
            noteText = (TextView)itemView.findViewById(R.id.note_text);
            noteType = (TextView)itemView.findViewById(R.id.note_type);
            noteDate = (TextView)itemView.findViewById(R.id.note_date);
            // Only the individual_layout_text view gets the click listener, not the whole row.
            itemView.findViewById(R.id.individual_layout_text).setOnClickListener(this);
            this.context = context;
            this.arrayList = arrayList ;
            this.userId = userid;
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current index in the adapter, which is used to
            // index the shared list.
            int position = getAdapterPosition();
            Intent individualNoteActivity = new Intent(context,IndividualNoteActivity.class);
            // The clicked note's id is sent under the "user_id" key, alongside an "individual
            // note" extra carried as the string "true".
            individualNoteActivity.putExtra("user_id",arrayList.get(position).getId());
            individualNoteActivity.putExtra("individual note","true");
            context.startActivity(individualNoteActivity);
        }
    }
}
