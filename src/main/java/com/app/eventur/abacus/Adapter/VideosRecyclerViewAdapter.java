/*
 * Lists videos as rows with a file name, a Picasso-loaded thumbnail and a divider tinted with the
 * app background colour, and opens FullScreenVideo with the tapped row's URL. The list is supplied
 * through setData after construction. Each holder keeps the URL of the video it was last bound to,
 * so a click plays what that row currently shows.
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

import com.app.eventur.abacus.Activity.FullScreenVideo;
import com.app.eventur.abacus.Model.Video;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideosRecyclerViewAdapter extends RecyclerView.Adapter<VideosRecyclerViewAdapter.RecyclerViewHolder> {

    /**
     * Null until setData is called; getItemCount reports 0 in that state, so no row is bound.
     */
    ArrayList<Video> arrayList;
    Context context;

    public VideosRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<Video> arrayList) {
        // Only replaces the reference the adapter holds; the adapter is not notified here.
        this.arrayList = arrayList;
    }

    @Override
    public VideosRecyclerViewAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.videos_cell, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view, arrayList, context);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(VideosRecyclerViewAdapter.RecyclerViewHolder holder, int position) {
        Video video = arrayList.get(position);
        holder.videoName.setText(video.getDocumentFileName());
        // Caching the URL on the holder lets onClick use it without looking up the row's position.
        holder.videoString = video.getDocumentUrl();
        Picasso.with(context).load(video.getDocumentThumb()).into(holder.videoImageView);
        holder.divider.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
    }

    @Override
    public int getItemCount() {
        return arrayList != null ? arrayList.size() : 0;
    }


    /**
     * A non-static inner class, so each holder also keeps a reference to its adapter.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView videoImageView;
        TextView videoName;
        Context context;
        String videoString;
        LinearLayout divider;


        public RecyclerViewHolder(View itemView, ArrayList<Video> arrayList, Context context) {
            super(itemView);
            this.context = context;
            videoImageView = (ImageView) itemView.findViewById(R.id.videoImageView);
            videoName = (TextView) itemView.findViewById(R.id.video_name);
            // The view with id exhibitor_video_cell serves as the divider and is cast to
            // LinearLayout.
            divider = (LinearLayout) itemView.findViewById(R.id.exhibitor_video_cell);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, FullScreenVideo.class);
            // The URL is passed under the "url" extra.
            intent.putExtra("url", videoString);
            context.startActivity(intent);
        }
    }
}
