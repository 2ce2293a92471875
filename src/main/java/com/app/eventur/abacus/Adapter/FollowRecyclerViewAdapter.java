/*
 * Lists followed users with their picture and capitalized first and last names, and opens
 * BaseProfileScreen for the user whose row is tapped. The list arrives through setData. It is read
 * by position when binding, and also when handling clicks, through the holder's own copy of the
 * reference.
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

import com.app.eventur.abacus.Activity.BaseProfileScreen;
import com.app.eventur.abacus.Model.Follow;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FollowRecyclerViewAdapter extends RecyclerView.Adapter<FollowRecyclerViewAdapter.RecyclerViewHolder> {
    private ArrayList<Follow> arrayList = new ArrayList<>();
    Context context;

    public FollowRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference and does not notify the adapter. Callers must call a notify method
     * afterwards so the RecyclerView rebinds and getItemCount reflects the new size.
     */
    public void setData(ArrayList<Follow> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_cell, parent, false);
        // The holder is given the current list reference again on every bind.
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view, context, arrayList);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Follow follow = arrayList.get(position);
        // This keeps click lookups on the list that was bound. Without it, holders created before
        // a setData call would index into the old list.
        holder.arrayList = arrayList;
        Picasso.with(context).load(follow.getImageUrl()).into(holder.followImage);
        // Each name part is capitalized on its own, so a null or empty part affects only its own
        // TextView.
        holder.followFirstName.setText(Utility.capitalize(follow.getFirstName()));
        holder.followLastName.setText(Utility.capitalize(follow.getLastName()));
        holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ArrayList<Follow> arrayList = new ArrayList<>();
        ImageView followImage;
        TextView followFirstName;
        TextView followLastName;
        Context context;
        LinearLayout parent;

        public RecyclerViewHolder(View view, Context context, ArrayList<Follow> arrayList) {

            super(view);
            this.context = context;
            this.arrayList = arrayList;
            view.setOnClickListener(this);
            followImage = view.findViewById(R.id.follow_image);
            followFirstName = view.findViewById(R.id.follow_first_name);
            followLastName = view.findViewById(R.id.follow_last_name);
            parent = view.findViewById(R.id.follow_parent_cell);

        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // The position comes from the holder's list reference, which onBindViewHolder
            // refreshed, so it matches the row shown.
            Follow follow = arrayList.get(position);
            Intent intent = new Intent(context, BaseProfileScreen.class);
            // Only the follow's id is passed on, under the key "user_id". The profile screen gets
            // nothing else from this row.
            intent.putExtra("user_id", follow.getId());
            context.startActivities(new Intent[]{intent});
        }
    }
}
