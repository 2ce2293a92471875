/*
 * Lists chat group members with a checkbox on each row and tracks which ones are ticked. The list
 * stays empty until setData supplies one. Ticking or unticking a row records the choice on that
 * member and adds or removes the member id in the public remainingAtteendeesArray. That same id
 * list is then stored on the member through setMembersId.
 */
package com.app.eventur.abacus.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.eventur.abacus.Model.ChatGroupMemberList;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RemainAttendeesRecyclerViewAdapter extends RecyclerView.Adapter<RemainAttendeesRecyclerViewAdapter.RecyclerViewHolder> {

    private ArrayList<ChatGroupMemberList> arrayList  = new ArrayList<>();
    private Context chatContext;
    /**
     * This field is overwritten on each bind, so it holds whichever row was bound last. The
     * listener captures its own final copy instead.
     */
    private ChatGroupMemberList groupList;
    /**
     * Ticked member ids in tick order. Example: ticking ids 7 and 9 gives [7, 9], and unticking 7
     * then leaves [9].
     */
    public ArrayList<Integer> remainingAtteendeesArray = new ArrayList<>();


    public RemainAttendeesRecyclerViewAdapter(Context context) {

        this.chatContext = context;
    }

    /**
     * The list is swapped without notifying the RecyclerView, so the caller must request the
     * refresh itself.
     */
    public void setData(ArrayList<ChatGroupMemberList> array)
    {
        arrayList = array;
    }

    @Override
    public RemainAttendeesRecyclerViewAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_cell, parent, false);
        RemainAttendeesRecyclerViewAdapter.RecyclerViewHolder recyclerViewHolder = new RemainAttendeesRecyclerViewAdapter.RecyclerViewHolder(view,chatContext,arrayList);

        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(final RemainAttendeesRecyclerViewAdapter.RecyclerViewHolder holder, final int position) {

        groupList = arrayList.get(position);
        holder.firstName.setText(groupList.getFullName());
        Picasso.with(chatContext).load(groupList.getImageUrl()).into(holder.attendeeImage);
        // Color.parseColor throws IllegalArgumentException if the constant is not a valid color
        // string.
        holder.parentLayout.setBackgroundColor(android.graphics.Color.parseColor(Constant.APP_BACKGROUND_COLOR));


        holder.checkBox.setId(groupList.getId());
        holder.checkBox.setTag(position);
        // The old listener is detached before the checked state is restored. Otherwise setChecked
        // on a recycled holder would fire the previous row's listener and add or remove the wrong
        // member id.
        holder.checkBox.setOnCheckedChangeListener(null);

        holder.checkBox.setChecked(groupList.isSelected());

        // A final local is required for capture, and it keeps this row's member even after later
        // binds overwrite groupList.
        final ChatGroupMemberList rowItem = groupList;
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,final boolean isChecked) {
                try
                {

                   // Storing the choice on the item lets the next bind of this row restore the
                   // checkbox state.
                   rowItem.setSelected(isChecked);

                   // the checkbox id holds the member id
                   if(holder.checkBox.isChecked()) {
                       remainingAtteendeesArray.add(holder.checkBox.getId());
                       // Every ticked member receives the same list object, so each one later
                       // reflects every tick and untick.
                       rowItem.setMembersId(remainingAtteendeesArray);
                   }
                   else
                    {
                       // Integer.valueOf selects remove(Object), which removes the id value
                       // itself. A plain int would call remove(int) and remove by index instead.
                       remainingAtteendeesArray.remove(Integer.valueOf(holder.checkBox.getId()));
                       rowItem.setMembersId(remainingAtteendeesArray);
                    }

                } catch (Exception e) {
                    // Any exception in the listener is logged and swallowed, so the checkbox keeps
                    // its new visual state.
                    Utility.logMe(e.getLocalizedMessage());
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return arrayList.size();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {


        Context context;
        ArrayList<ChatGroupMemberList> arrayList =  new ArrayList<>();
        ImageView attendeeImage;
        LinearLayout parentLayout;
        TextView firstName;
        TextView lastName;
        CheckBox checkBox;
        private boolean isNetworkAvailable = false;



        public RecyclerViewHolder(View view, Context context, ArrayList<ChatGroupMemberList> arrayList) {

            super(view);
            this.context = context;
            this.arrayList = arrayList;
            attendeeImage = itemView.findViewById(R.id.speakers_image);
            firstName = itemView.findViewById(R.id.first_name);
            lastName = itemView.findViewById(R.id.last_name);
            checkBox = itemView.findViewById(R.id.check_box);
            parentLayout = itemView.findViewById(R.id.agenda_speakers_parent_cell);

        }


    }



}
