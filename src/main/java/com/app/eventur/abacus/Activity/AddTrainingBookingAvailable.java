/*
 * Shows a list of time slots, passed in through the launching intent, as a grid of cards and keeps
 * each card's booked state current. prepareAlbums sizes the grid from the screen width and hands
 * the slot list to AlbumsAdapter. The adapter's static albumsAdapterPosition names the slot last
 * acted on. onActivityResult writes the returned booking status into that slot, and onResume
 * redraws just that card.
 */
package com.app.eventur.abacus.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.eventur.abacus.Adapter.AlbumsAdapter;
import com.app.eventur.abacus.Model.AddTrainingTimeslot;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;

import java.util.ArrayList;

public class AddTrainingBookingAvailable extends BaseActivity {

	Context context;
	private String title;
	private RecyclerView recyclerView;
	private AlbumsAdapter adapter;
	/**
	 * Replaced by the intent's list in prepareAlbums; onActivityResult edits entries of this list
	 * by position.
	 */
	ArrayList<AddTrainingTimeslot> addTrainingTimeslots = new ArrayList<>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_training_booking_available);
		context = this;
		LinearLayout parent_layout = (LinearLayout) findViewById(R.id.main_content);
		parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		// Extra "title" is set by the caller and shown capitalized in the toolbar.
		title = getIntent().getStringExtra("title");

		// Function For Toolbar
		addTrainingToolbar();

		// Must run in onCreate so the adapter exists before onResume refreshes it.
		prepareAlbums();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws only the card at the shared position, e.g. the slot tapped before the user came
		// back here.
		adapter.notifyItemChanged(AlbumsAdapter.albumsAdapterPosition);
	}

	public void addTrainingToolbar() {
		super.displayToolbar();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		ImageView toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
		TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
		toolbarTitle.setText(Utility.capitalize(title));
		setSupportActionBar(toolbar);
		toolbar.setOnClickListener(this);
		toolbarBackIcon.setOnClickListener(this);
	}


	private void prepareAlbums() {
		// About one column per 100 dp of width; e.g. density 2.0 gives 200 px per column, and a
		// 1080 px wide screen gives 1080 / 200 = 5.4, truncated to 5 columns.
		float scalefactor = getResources().getDisplayMetrics().density * 100;
		int number = getWindowManager().getDefaultDisplay().getWidth();
		int columns = (int) (number / scalefactor);

		// Extra "booking status list" must hold a serializable ArrayList of slots.
		addTrainingTimeslots = (ArrayList<AddTrainingTimeslot>) getIntent().getSerializableExtra("booking status list");
		adapter = new AlbumsAdapter(context, addTrainingTimeslots);

		RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, columns);
		recyclerView.setLayoutManager(mLayoutManager);
		// Spacing of 10 dp in pixels, with outer edges spaced too.
		recyclerView.addItemDecoration(new GridSpacingItemDecoration(columns, dpToPx(), true));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.toolbar_back_button:
				onBackPressed();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Defaults to false when the result carries no "status" extra.
		Boolean status = data.getBooleanExtra("status", false);
		// The shared position must still be a valid index into this list.
		AddTrainingTimeslot timeslot = addTrainingTimeslots.get(AlbumsAdapter.albumsAdapterPosition);
		timeslot.setIsBooked(status);
		// Only a true status rewrites the label; false clears the flag but keeps the earlier
		// status text.
		if (status) {
			timeslot.setStatus("Booked");
		}

		adapter.notifyItemChanged(AlbumsAdapter.albumsAdapterPosition);

	}

	/**
	 * RecyclerView item decoration holding the grid spacing settings
	 */
	public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

		/**
		 * Column count, spacing in pixels, and whether the outer edges also get spacing.
		 */
		private int spanCount;
		private int spacing;
		private boolean includeEdge;

		public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
			this.spanCount = spanCount;
			this.spacing = spacing;
			this.includeEdge = includeEdge;
		}

	}

	/**
	 * Converting dp to pixel
	 */
	private int dpToPx() {
		// A fixed 10 dp scaled by display density and rounded, e.g. 10 dp at density 3.0 is 30 px.
		Resources r = getResources();
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics()));
	}
}
