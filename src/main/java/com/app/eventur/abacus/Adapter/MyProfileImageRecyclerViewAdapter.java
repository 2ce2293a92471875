/*
 * Shows a profile's event images in a RecyclerView and opens ImageDetailScreen for the tapped one.
 * The list and user id given to the constructor are passed to every holder. A tap reads the image
 * URL at the holder's adapter position and sends it along with that user id. There is no setData,
 * so the list reference is fixed for the adapter's lifetime.
 */
package com.app.eventur.abacus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.eventur.abacus.Activity.ImageDetailScreen;
import com.app.eventur.abacus.Model.EventImage;
import com.app.eventur.abacus.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyProfileImageRecyclerViewAdapter extends RecyclerView.Adapter<MyProfileImageRecyclerViewAdapter.RecyclerViewHolder> {
    /**
     * Shared with every holder, so changes made to this list in place are seen by both the rows
     * and the click handler.
     */
    private ArrayList<EventImage> arrayList = new ArrayList<>();
    Context imageContext;
    /**
     * Passed unchanged to every holder and then into the detail screen's intent.
     */
    private int userId;

    public MyProfileImageRecyclerViewAdapter(ArrayList<EventImage> list, Context context, int id) {
        this.arrayList = list;
        this.imageContext = context;
        this.userId = id;
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ArrayList<EventImage> arrayList = new ArrayList<>();
        int userId;
        Context context;
        ImageView profileImage;

        public RecyclerViewHolder(View itemView, Context imageContext, ArrayList<EventImage> list, int id) {
            super(itemView);
            this.context = imageContext;
            this.arrayList = list;
            this.userId = id;
            itemView.setOnClickListener(this);
            profileImage = (ImageView) itemView.findViewById(R.id.profile_image);
        }

        @Override
        public void onClick(View v) {
            int itemPosition = getAdapterPosition();
            // NO_POSITION, which is -1, is returned while the holder is being removed or before
            // layout; returning early avoids indexing the list with -1.
            if (itemPosition == RecyclerView.NO_POSITION) {
                return;
            }
            EventImage list = arrayList.get(itemPosition);
            Intent message = new Intent(context, ImageDetailScreen.class);
            // The detail screen receives the image URL and the profile's user id, not the
            // EventImage itself.
            message.putExtra("image", list.getImageUrl());
            message.putExtra("user_id", userId);
            context.startActivities(new Intent[]{message});
        }
    }

    @Override
    public MyProfileImageRecyclerViewAdapter.RecyclerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_cell, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view, imageContext, arrayList, userId);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyProfileImageRecyclerViewAdapter.RecyclerViewHolder holder, int position) {
        EventImage eventImage = arrayList.get(position);
        // Picasso loads the URL asynchronously into the cell's ImageView.
        Picasso.with(imageContext).load(eventImage.getImageUrl()).into(holder.profileImage);

    }

    @Override
    public int getItemCount() {
        // The list must not be null, since the constructor stores whatever reference it is given.
        return arrayList.size();
    }


}
