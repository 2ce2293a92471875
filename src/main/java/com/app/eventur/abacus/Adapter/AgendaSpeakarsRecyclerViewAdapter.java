/*
 * Binds a list of SessionSpeaker items into speakers_cell rows that show each speaker's photo and
 * capitalized first and last names on the app background colour. The adapter creates holders that
 * look up the row views once, and onBindViewHolder fills them from the list by position. The list
 * passed in is held by reference, and its size is the row count.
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

import com.app.eventur.abacus.Model.SessionSpeaker;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AgendaSpeakarsRecyclerViewAdapter extends RecyclerView.Adapter<AgendaSpeakarsRecyclerViewAdapter.RecyclerViewHolder>{

	private ImageView imageView;
	Context speakarsContext;
	private ArrayList<SessionSpeaker> sessionSpeakerList;
	/**
	 * Holds the speaker bound most recently; each bind overwrites it.
	 */
	private SessionSpeaker sessionSpeaker;

	public  AgendaSpeakarsRecyclerViewAdapter(ArrayList<SessionSpeaker> sessionSpeakerList,Context context) {
		this.sessionSpeakerList = sessionSpeakerList;
		speakarsContext = context;
	}

	// Create new views (invoked by the layout manager)
	@Override
	public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.speakers_cell, parent, false);
		// The cell's extra imageView is hidden once, when the view is created, so recycled rows
		// stay hidden without repeating this on each bind; the field only keeps the view of the
		// last row created.
		imageView = (ImageView) view.findViewById(R.id.imageView);
		imageView.setVisibility(View.GONE);
		RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view,speakarsContext,sessionSpeakerList);
		return recyclerViewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerViewHolder holder, int position) {
		sessionSpeaker = sessionSpeakerList.get(position);
		// Picasso loads the image asynchronously into the holder's ImageView and replaces any load
		// still pending for that view from an earlier bind.
		Picasso.with(speakarsContext).load(sessionSpeaker.getImageUrl()).into(holder.speakersImage);
		holder.speakersFirstName.setText(Utility.capitalize(sessionSpeaker.getFirstName()));
		holder.speakersLastName.setText(Utility.capitalize(sessionSpeaker.getLastName()));
		// Color.parseColor throws IllegalArgumentException if the constant is not a colour string
		// it can parse.
		holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
	}

	public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		ImageView speakersImage;
		TextView speakersFirstName;
		TextView speakersLastName;
		Context context;
		private ArrayList<SessionSpeaker> sessionSpeakerList;
		private LinearLayout parent;


		public RecyclerViewHolder(View view, Context context, ArrayList<SessionSpeaker> sessionSpeakerList) {
			super(view);

			this.context = context;
			this.sessionSpeakerList = sessionSpeakerList;
			view.setOnClickListener(this);

			speakersImage = (ImageView) view.findViewById(R.id.speakers_image);
			speakersFirstName = (TextView) view.findViewById(R.id.first_name);
			speakersLastName = (TextView) view.findViewById(R.id.last_name);
			parent = (LinearLayout) view.findViewById(R.id.agenda_speakers_parent_cell);


		}

		@Override
		public void onClick(View view)
		{

		}
	}

	@Override
	public int getItemCount() {
		return sessionSpeakerList.size();
	}
}
