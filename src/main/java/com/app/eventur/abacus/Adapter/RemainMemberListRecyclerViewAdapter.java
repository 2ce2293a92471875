/*
 * Lists group members as rows with a name and photo. A tap checks connectivity, asks for
 * confirmation, and then posts the member's id to the add-member endpoint. The group id comes from
 * the static RemainingStaffList.groupId, so it must be set before a tap. Each row holder is its
 * own click, success and error listener, and a success response finishes the RemainingStaffList
 * screen that hosts the list.
 */
package com.app.eventur.abacus.Adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.RemainingStaffList;
import com.app.eventur.abacus.Model.GroupChatMemberList;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RemainMemberListRecyclerViewAdapter  extends RecyclerView.Adapter<RemainMemberListRecyclerViewAdapter.RecyclerViewHolder> {

    private ArrayList<GroupChatMemberList> arrayList  = new ArrayList<>();
    private Context chatContext;
    private GroupChatMemberList groupList;


    public RemainMemberListRecyclerViewAdapter(Context context) {

        this.chatContext = context;
    }

    /**
     * The list is swapped without notifying the RecyclerView. Holders created earlier keep the
     * list they were constructed with.
     */
    public void setData(ArrayList<GroupChatMemberList> array)
    {
        arrayList = array;
    }

    @Override
    public RemainMemberListRecyclerViewAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.speakers_cell, parent, false);
        RemainMemberListRecyclerViewAdapter.RecyclerViewHolder recyclerViewHolder = new RemainMemberListRecyclerViewAdapter.RecyclerViewHolder(view,chatContext,arrayList);

        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(final RemainMemberListRecyclerViewAdapter.RecyclerViewHolder holder, final int position) {

        groupList = arrayList.get(position);
        Picasso.with(chatContext).load(groupList.getImageUrl()).into(holder.memberImage);
        holder.chatFirstName.setText(Utility.capitalize(groupList.getFullName()));
        // The icon in the shared cell layout is hidden for every row of this list.
        holder.iconImageView.setVisibility(View.GONE);
        holder.parentLayout.setBackgroundColor(android.graphics.Color.parseColor(Constant.APP_BACKGROUND_COLOR));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }



    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,Response.ErrorListener,Response.Listener<JSONObject>{


        Context context;
        ArrayList<GroupChatMemberList> arrayList =  new ArrayList<>();
        ImageView memberImage;
        ImageView iconImageView;
        LinearLayout parentLayout;
        TextView chatFirstName;
        TextView chatLastName;
        private boolean isNetworkAvailable = false;
        private ProgressDialog progressDialog;


        public RecyclerViewHolder(View view, Context context, ArrayList<GroupChatMemberList> arrayList) {

            super(view);

            this.context = context;
            this.arrayList = arrayList;
            view.setOnClickListener(this);
            memberImage = itemView.findViewById(R.id.speakers_image);
            iconImageView = itemView.findViewById(R.id.imageView);
            chatFirstName = itemView.findViewById(R.id.first_name);
            chatLastName = itemView.findViewById(R.id.last_name);
            parentLayout = itemView.findViewById(R.id.agenda_speakers_parent_cell);

        }


        @Override
        public void onClick(View v) {

            int position = getAdapterPosition();
            // A holder that is no longer tied to a row ignores the tap instead of indexing the
            // list.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // This local shadows the field and holds just the tapped member. It is final so the
            // dialog's button listener can capture it.
            final GroupChatMemberList arrayList = this.arrayList.get(position);
            // Connectivity is checked at tap time. When offline, no dialog is shown and no request
            // is sent.
            isNetworkAvailable = Utility.isInternetAvailable(context);

            if(isNetworkAvailable)
            {
                // The dialog cannot be dismissed by touching outside it. "No" has no listener, so
                // it only closes the dialog.
                new AlertDialog.Builder(context)
                        .setMessage("Are you sure you want to add this member in a group?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                addMember(arrayList.getId());
                            }
                        })
                        .setNegativeButton("No",null)
                        .show();
            }
            else
            {
                Utility.showAlertDialog(context,"Network Connection Failure. Please recheck your Internet Connection.","Offline!");
            }

        }

        public  void  addMember(int memberId)
        {
            // A new progress dialog is created for each request and kept in a field, so onResponse
            // can dismiss it.
            progressDialog = new ProgressDialog(context);
            Utility.setProgressbar(progressDialog);


            JSONObject param = new JSONObject();
            try {

                // The group id is read from RemainingStaffList's static field at request time.
                param.put("group_id",RemainingStaffList.groupId);
                param.put("group_member",memberId);

                HashMap<String,String> headerParam = Utility.getRequiredHeaders();

                // This holder is passed as both the success and error listener, so the result
                // arrives in onResponse or onErrorResponse.
                Utility.sendApiCall(Request.Method.POST, "https://cms.sample.example/api/v1/conversations/group/addMember",param,headerParam,context,this,this);
            }
            catch (Exception e)
            {
                // If building the parameters or headers throws, the exception is printed and the
                // request call is skipped.
                e.printStackTrace();
            }

        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }

        @Override
        public void onResponse(JSONObject response) {

            ((RemainingStaffList) context).finish();

            // The null check covers a response arriving when addMember never assigned a dialog.
            // The cast above requires the context to be a RemainingStaffList, or it throws
            // ClassCastException.
            if(progressDialog != null)
                progressDialog.dismiss();

        }
    }

}
