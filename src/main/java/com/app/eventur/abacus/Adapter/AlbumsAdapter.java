/*
 * Shows training time slots as album_card rows with status text and start time, and lets the user
 * open the booking detail of a slot. Binding styles each row by the slot's booked flag. A click on
 * a slot whose flag is false records its position in the static albumsAdapterPosition and starts
 * BookingDetail for a result from the hosting activity.
 */
package com.app.eventur.abacus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.eventur.abacus.Activity.AddTrainingBookingAvailable;
import com.app.eventur.abacus.Activity.BookingDetail;
import com.app.eventur.abacus.Model.AddTrainingTimeslot;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Utility;

import java.util.ArrayList;

public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.MyViewHolder> {

    private Context mContext;
    private String dateResult;
    /**
     * Output pattern handed to Utility.dateFormat; as a date pattern, h:mm a gives 12-hour times
     * such as 2:05 PM.
     */
    private String toFormat = "h:mm a";
    /**
     * Static and public, so the last clicked position is shared by all instances and can be read
     * from any class.
     */
    public static int albumsAdapterPosition;


    ArrayList<AddTrainingTimeslot> addTrainingTimeslots = new ArrayList<>();


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title,time;
        /**
         * Set to false and compared with getIsBooked, so equals is true only for slots whose
         * booked flag is false.
         */
        public Boolean status = false;
        public LinearLayout parentLayout;
        Context context;



        public MyViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            view.setOnClickListener(this);
            title = (TextView) view.findViewById(R.id.title);
            time = (TextView) view.findViewById(R.id.time);
            parentLayout = (LinearLayout) view.findViewById(R.id.parent_layout);

        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            albumsAdapterPosition = position;
            AddTrainingTimeslot addTrainingTimeslot = addTrainingTimeslots.get(position);
            // Clicks on booked slots do nothing; only a slot that is not booked opens the detail
            // screen.
            if (status.equals(addTrainingTimeslot.getIsBooked())) {
                // The context cast below requires the adapter to be built with an
                // AddTrainingBookingAvailable activity, or it throws ClassCastException; the
                // result comes back under request code 103.
                Intent detailIntent = new Intent(context, BookingDetail.class);
                detailIntent.putExtra("Booking Detail",addTrainingTimeslot);
                detailIntent.putExtra("id", addTrainingTimeslot.getId());
                ((AddTrainingBookingAvailable)context).startActivityForResult(detailIntent,103);
            }
        }
    }


    public AlbumsAdapter(Context mContext, ArrayList<AddTrainingTimeslot> addTrainingTimeslot) {
        this.mContext = mContext;
        this.addTrainingTimeslots = addTrainingTimeslot;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card, parent, false);

        return new MyViewHolder(itemView,mContext);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AddTrainingTimeslot addTrainingTimeslot = addTrainingTimeslots.get(position);
        dateResult = Utility.dateFormat(addTrainingTimeslot.getStartDateTime(), toFormat);


        if (holder.status.equals(addTrainingTimeslot.getIsBooked())){
            holder.title.setText(addTrainingTimeslot.getStatus());
            holder.parentLayout.setBackgroundResource(R.drawable.girdviewborder);
        }else{
            holder.title.setText(addTrainingTimeslot.getStatus());
            holder.parentLayout.setBackgroundResource(R.drawable.girdview_nonclick_border);
            // Both branches set the same title text; they differ only in the border and in whether
            // the parent layout stays clickable.
            holder.parentLayout.setClickable(false);
        }

        holder.time.setText(dateResult);
    }

    @Override
    public int getItemCount() {
        return addTrainingTimeslots.size();
    }
}
