/*
 * Lists the users who liked an activity feed item, reusing the comment cell layout to show each
 * user's full name and profile picture on the app background colour. The list starts empty, so no
 * rows appear until setData supplies one and the caller refreshes the RecyclerView. Holders
 * register a click listener on the whole row, and they keep the context and list they were given.
 */
package com.app.eventur.abacus.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.eventur.abacus.Model.ActivityFeedLike;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ActivityFeedLikeRecyclerViewAdapter extends RecyclerView.Adapter<ActivityFeedLikeRecyclerViewAdapter.RecyclerViewHolder> {

    Context context;
    /**
     * Holds like entries despite its name, and it stays empty until setData is called.
     */
    private ArrayList<ActivityFeedLike> sComment = new ArrayList<>();

    public ActivityFeedLikeRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference without notifying the adapter, so the caller must refresh the
     * RecyclerView itself.
     */
    public void setData(ArrayList<ActivityFeedLike> final_result) {
        sComment = final_result;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the comment cell layout, but only its name, image and parent views are bound
        // here.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_cell, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(v, context, sComment);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        ActivityFeedLike ar = sComment.get(position);
        // First and last name are always joined with a space.
        holder.setName.setText(ar.getUserFirstName()+" "+ar.getUserLastName());
        Picasso.with(context).load(ar.getUserProfileImage()).into(holder.setImage);
        holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
    }

    @Override
    public int getItemCount() {
        return sComment.size();
    }

    /**
     * Looks up only the three views this adapter binds, once per holder.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public Context context;
        public TextView setName;
        public TextView setDateTime;
        private ImageView setImage;
        private LinearLayout parent;
        private int userId;
        public ArrayList<ActivityFeedLike> arrayList = new ArrayList<>();

        public RecyclerViewHolder(View itemView, Context context, ArrayList<ActivityFeedLike> arrayList) {
            super(itemView);
            this.context = context;
            this.arrayList = arrayList;
            itemView.setOnClickListener(this);
            setName = (TextView) itemView.findViewById(R.id.commented_by_name);
            setImage = (ImageView) itemView.findViewById(R.id.comment_image);
            parent = (LinearLayout) itemView.findViewById(R.id.comment_parent_cell);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
