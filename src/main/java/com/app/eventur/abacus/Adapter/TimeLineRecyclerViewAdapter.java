/*
 * Shows agenda sessions as timeline cells with the title, a "start - end" time in h:mm a, the
 * room, and the capitalized type in parentheses. The constructor copies the given sessions into
 * its own list, so later changes to the caller's list are not seen. Each holder also copies the
 * adapter's list when it is created. A tap refills adapter-level speaker, attendee and staff lists
 * from the tapped session. It then opens a screen by type: "session" goes to AgendaDetailScreen
 * and "appointment" to CustomAppoitementDetailScreen, each with type and id, and any other type
 * goes to UnbookTraining with only the id. Exceptions during bind or click are caught, so a bad
 * row does not crash the list.
 */
package com.app.eventur.abacus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.eventur.abacus.Activity.AgendaDetailScreen;
import com.app.eventur.abacus.Activity.CustomAppoitementDetailScreen;
import com.app.eventur.abacus.Activity.UnbookTraining;
import com.app.eventur.abacus.Model.AgendaSession;
import com.app.eventur.abacus.Model.SessionAttendee;
import com.app.eventur.abacus.Model.SessionSpeaker;
import com.app.eventur.abacus.Model.SessionStaff;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;

import java.util.ArrayList;

public class TimeLineRecyclerViewAdapter extends RecyclerView.Adapter<TimeLineRecyclerViewAdapter.RecyclerViewHolder> {
    private ArrayList<AgendaSession> arrayList = new ArrayList<>();
    /**
     * 12-hour clock pattern, hour without a leading zero, minutes and an AM/PM marker.
     */
    private String toFormat = "h:mm a";
    View view;
    /**
     * startTime and endTime hold the formatted times of the row most recently bound and are
     * overwritten on every bind.
     */
    private String startTime = "";
    private String endTime = "";
    Context context;
    /**
     * These three lists belong to the adapter and are shared by all holders; each click clears
     * them and refills them from the tapped session.
     */
    private ArrayList<SessionSpeaker> sessionSpeakerList = new ArrayList<>();
    private ArrayList<SessionAttendee> sessionAttendeeArrayList = new ArrayList<>();
    private ArrayList<SessionStaff> sessionStaffArrayList = new ArrayList<>();
    public TimeLineRecyclerViewAdapter(ArrayList<AgendaSession> arrayList, Context context) {
        // Copies element by element, so the adapter's list is independent of the caller's.
        for (AgendaSession session : arrayList) {
            this.arrayList.add(session);
            this.context = context;
        }
    }

    /**
     * An inner, non-static class, so the click handler can reach the adapter's speaker, attendee
     * and staff lists.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ArrayList<AgendaSession> arrayList = new ArrayList<>();
        public TextView eventDescription;
        public TextView time;
        public TextView room;
        public TextView sessionType;
        public Context context;
        public LinearLayout parent;

        public RecyclerViewHolder(View view, Context context, ArrayList<AgendaSession> arrayList) {
            super(view);
            // Copies the sessions current at holder creation; the holder's list is not refreshed
            // on bind.
            for (AgendaSession session : arrayList) {
                this.arrayList.add(session);
                this.context = context;
            }
            view.setOnClickListener(this);
            eventDescription = (TextView) view.findViewById(R.id.agenda_event_description);
            time = (TextView) view.findViewById(R.id.date_time);
            room = (TextView) view.findViewById(R.id.room_number);
            sessionType = (TextView) view.findViewById(R.id.session_type);
            parent = (LinearLayout) view.findViewById(R.id.timeline_parent_cell);
        }

        @Override
        public void onClick(View v) {
            // No NO_POSITION check here: a position of -1 makes arrayList.get throw, the catch
            // below logs it, and the tap does nothing.
            int position = getAdapterPosition();
            try {
                sessionAttendeeArrayList.clear();
                sessionSpeakerList.clear();
                sessionStaffArrayList.clear();
            }catch (Exception n){
                Utility.logMe("Exception----------- "+n.getLocalizedMessage());
            }
            try {
                AgendaSession agendaSession = arrayList.get(position);
                SessionSpeaker[] sessionSpeaker = agendaSession.getSpeakers();
                // A null speakers, attendees or staff array throws NullPointerException in these
                // loops. It is caught and logged, and no screen is opened.
                for (SessionSpeaker speakers : sessionSpeaker) {
                    sessionSpeakerList.add(speakers);
                }
                SessionAttendee[] sessionAttendees = agendaSession.getAttendees();
                for (SessionAttendee attendees: sessionAttendees){
                    sessionAttendeeArrayList.add(attendees);
                }
                SessionStaff[] sessionStaffs = agendaSession.getStaff();
                for (SessionStaff staff: sessionStaffs){
                    sessionStaffArrayList.add(staff);
                }
                // A null type throws here and is caught and logged.
                if (agendaSession.getType().equals("session")) {
                    Intent intent = new Intent(context, AgendaDetailScreen.class);
                    intent.putExtra("type", agendaSession.getType());
                    intent.putExtra("id", agendaSession.getId());
                    context.startActivities(new Intent[]{intent});
                } else if(agendaSession.getType().equals("appointment")){
                    Intent intent = new Intent(context, CustomAppoitementDetailScreen.class);
                    intent.putExtra("type", agendaSession.getType());
                    intent.putExtra("id", agendaSession.getId());
                    context.startActivities(new Intent[]{intent});
                }else{
                    // Any type other than "session" or "appointment" falls through to
                    // UnbookTraining, which receives only the id.
                    Intent intent = new Intent(context, UnbookTraining.class);
                    intent.putExtra("id", agendaSession.getId());
                    context.startActivities(new Intent[]{intent});
                }
            }catch (Exception e){
                Utility.logMe(e.getLocalizedMessage());
            }
        }

    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_cell, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view, context, arrayList);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        AgendaSession ar = arrayList.get(position);
        // One outer try around all setters: an exception stops the remaining ones, so later fields
        // keep text from the row this recycled holder showed before.
        try {
            holder.eventDescription.setText(ar.getTitle());
            startTime = Utility.dateFormat(ar.getStartDateTime(), toFormat);
            endTime = Utility.dateFormat(ar.getEndDateTime(), toFormat);
            holder.time.setText(startTime + " - " + endTime);
            // The inner try lets a failure while setting the room still allow the type and
            // background to be set.
            try {
                holder.room.setText(ar.getRoom());
            } catch (Exception e) {
            }
            // Example: a type of "session" would display as "(Session)", assuming capitalize
            // upper-cases the first letter.
            holder.sessionType.setText("(" + Utility.capitalize(ar.getType()) + ")");
            holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
