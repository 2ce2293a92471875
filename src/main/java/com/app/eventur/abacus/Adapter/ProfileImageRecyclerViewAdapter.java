/*
 * Shows event images in a list, loading each one from its URL with Picasso. Every holder keeps the
 * adapter's list and the user id, so a tap can look up the image at the holder's current position.
 * A tap opens ImageDetailScreen with that image's URL and the user id, then closes the hosting
 * screen.
 */
package com.app.eventur.abacus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.eventur.abacus.Activity.BaseProfileScreen;
import com.app.eventur.abacus.Activity.ImageDetailScreen;
import com.app.eventur.abacus.Model.EventImage;
import com.app.eventur.abacus.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProfileImageRecyclerViewAdapter extends RecyclerView.Adapter<ProfileImageRecyclerViewAdapter.RecyclerViewHolder> {

    /**
     * The constructor replaces this list, so the adapter and all its holders share the caller's
     * list object.
     */
    private ArrayList<EventImage> arrayList  = new ArrayList<>();
    Context imageContext;
    private int userId;

    public ProfileImageRecyclerViewAdapter(ArrayList<EventImage> array, Context context,int userid) {
        arrayList = array;
        this.imageContext = context;
        userId = userid;
    }


    @Override
    public ProfileImageRecyclerViewAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_cell, parent, false);
        ProfileImageRecyclerViewAdapter.RecyclerViewHolder recyclerViewHolder = new ProfileImageRecyclerViewAdapter.RecyclerViewHolder(view,imageContext,arrayList,userId);

        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(final ProfileImageRecyclerViewAdapter.RecyclerViewHolder holder, final int position) {

        EventImage profileImage = arrayList.get(position);
        // Picasso loads the image asynchronously into the holder's view.
        Picasso.with(imageContext).load(profileImage.getImageUrl()).into(holder.profileImage);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


        ArrayList<EventImage> arrayList =  new ArrayList<>();
        Context context;

        ImageView profileImage;
        int userId;



        public RecyclerViewHolder(View view, Context context, ArrayList<EventImage> arrayList,int userid) {
            super(view);

            this.context = context;
            this.arrayList = arrayList;
            userId = userid;

            view.setOnClickListener(this);
            profileImage = view.findViewById(R.id.profile_image);

        }


        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder is no longer tied to a row, for example after its item
            // was removed, so the tap is ignored instead of indexing the list.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            EventImage arrayList = this.arrayList.get(position);
            Intent intent = new Intent(context, ImageDetailScreen.class);
            intent.putExtra("image",arrayList.getImageUrl());
            intent.putExtra("user_id",userId);
            // The hosting screen is finished right after the detail screen starts. The context
            // must be a BaseProfileScreen, or the cast that follows throws ClassCastException.
            context.startActivities(new Intent[]{intent});
            ((BaseProfileScreen)context).finish();

        }


    }

}
