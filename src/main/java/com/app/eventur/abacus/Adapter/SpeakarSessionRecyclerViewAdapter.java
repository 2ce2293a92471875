/*
 * Lists agenda sessions. Each row has an icon for joining or leaving the session, and tapping the
 * row's agenda cell opens a detail screen. Joining and leaving post to the server through
 * Utility.sendApiCall, with the tapped row's holder acting as both the response and the error
 * listener. The adapter-wide fields position, path, REQUEST_TAG and status carry the tapped row's
 * request from onClick to onResponse or onErrorResponse. A shared Timer runs a task for each bound
 * row every second, which disables and dims the icon once the session's start plus its
 * check-in/out duration has passed. A request that the networking layer reports as queued offline
 * is stored in the local "request" table.
 */
package com.app.eventur.abacus.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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
import com.app.eventur.abacus.Activity.AgendaDetailScreen;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.AppController.CustomJSONObjectRequest;
import com.app.eventur.abacus.Model.AgendaSession;
import com.app.eventur.abacus.Model.SessionAttendee;
import com.app.eventur.abacus.Model.SessionSpeaker;
import com.app.eventur.abacus.Model.SessionStaff;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.app.eventur.abacus.sql.EventurSqlHelper;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SpeakarSessionRecyclerViewAdapter extends RecyclerView.Adapter<SpeakarSessionRecyclerViewAdapter.RecyclerViewHolder> {
    /**
     * Replaced on every onCreateViewHolder call. All holders show and dismiss whichever dialog was
     * created last.
     */
    public ProgressDialog progressDialog;
    public String path;
    /**
     * Set by onClick to the tapped row's adapter position and read by onResponse. Because every
     * row shares it, onResponse updates whichever row was tapped last.
     */
    public int position;
    public String time = "";
    public Context context;
    public View view;
    public int userId;
    public String time1 = "";
    /**
     * Holds the state of the most recently bound or tapped row. Each bind and each click
     * overwrites it.
     */
    public Boolean status = false;
    /**
     * Written by the timer tasks on the timer's thread. It is true while the current time is
     * before a row's cutoff.
     */
    public Boolean joinStatus;
    public Boolean flag = true;
    /**
     * Set to "Join Session" or "Unjoin Session" before a request is sent. onResponse treats any
     * value other than "Unjoin Session" as a join.
     */
    public String REQUEST_TAG = "";
    /**
     * One timer shared by every row. Each bind replaces its row's repeating task.
     */
    Timer timer = new Timer();
    private ArrayList<AgendaSession> arrayList = new ArrayList<>();
    private int expandedPosition = -1;
    /**
     * These three lists are emptied and refilled on each click with the tapped session's speakers,
     * attendees and staff.
     */
    private ArrayList<SessionSpeaker> sessionSpeakerList = new ArrayList<>();
    private ArrayList<SessionAttendee> sessionAttendeeArrayList = new ArrayList<>();
    private ArrayList<SessionStaff> sessionStaffArrayList = new ArrayList<>();

    public SpeakarSessionRecyclerViewAdapter(Context context, int userId) {
        this.context = context;
        this.userId = userId;
    }

    /**
     * Holders keep the list they were given at creation, and their click and response handlers
     * index that list. Binding and getItemCount use this field instead.
     */
    public void setData(ArrayList<AgendaSession> arrayList) {

        this.arrayList = arrayList;

    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.speaker_agenda_cell, parent, false);

        // Every row uses the same layout, so no view types are needed.
        RecyclerViewHolder holder = new RecyclerViewHolder(view, context, arrayList);
        progressDialog = new ProgressDialog(context);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {

        final AgendaSession agendaSession = arrayList.get(position);

        holder.eventDescription.setText(Utility.capitalize(agendaSession.getTitle()));
        holder.speakerName.setText(Utility.capitalize(agendaSession.getCpeCode()));
        holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

        // A recycled holder still carries the task of the row it showed before. Cancelling that
        // task stops it from dimming the icon that now belongs to another session.
        if (holder.cutoffTask != null) {
            holder.cutoffTask.cancel();
        }
        // Opacity and listener are reset because an earlier row's cutoff may have dimmed and
        // disabled this recycled icon.
        holder.iconImageView.setAlpha(1f);
        holder.iconImageView.setOnClickListener(holder);

        // The context is cast to Activity here and in the timer task, so the adapter must be built
        // with an Activity context.
        if (!SlidingSidebar.userPermission.getCanSessionInteract()) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    holder.iconImageView.setOnClickListener(null);
                    holder.iconImageView.setVisibility(View.GONE);
                }
            });
        }

        // true shows the tick icon, false shows the plus sign.
        status = agendaSession.getStatus();

        if (status) {
            Picasso.with(context).load(R.mipmap.correcticon).into(holder.iconImageView);
        } else {
            Picasso.with(context).load(R.drawable.plussign).into(holder.iconImageView);
        }

        // The duration is divided by 1000, which treats it as milliseconds and gives seconds. For
        // example, 1,800,000 becomes 1800.
        int days = (int) (agendaSession.getCheckInOutDuration() / (1000));

        // The start time is formatted to this pattern by Utility.dateFormat and then parsed back
        // into cal. If parsing fails, cal keeps the current time. For example, a start of 9:00 AM
        // plus 1800 seconds gives a cutoff of 9:30 AM.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.getDefault());
        final Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(format.parse(Utility.dateFormat(agendaSession.getStartDateTime(), "MM/dd/yyyy h:mm a")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.add(Calendar.SECOND, days);


        final int period = 1000; // repeat every sec.

        // The task runs on the timer's thread, first at once and then every second. Once the
        // current time reaches the cutoff, the icon stops taking clicks and is dimmed to half
        // opacity on the UI thread.
        if (timer == null) {
            // onDetachedFromRecyclerView cancels and clears the timer, so the next bind creates a
            // new one. A cancelled Timer accepts no further tasks.
            timer = new Timer();
        }
        holder.cutoffTask = new TimerTask() {
                                      @Override
                                      public void run() {
                                          Calendar currentDate = Calendar.getInstance(); //Get the current date
                                          joinStatus = currentDate.before(cal);
                                          if (!joinStatus) {
                                              // The task is captured so the UI-thread code can
                                              // check that the holder still owns it. If the holder
                                              // has been rebound meanwhile, the new row's icon is
                                              // left alone.
                                              final TimerTask task = this;
                                              ((Activity) context).runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      if (holder.cutoffTask == task) {
                                                          holder.iconImageView.setOnClickListener(null);
                                                          holder.iconImageView.setAlpha(0.5f);
                                                      }
                                                  }
                                              });
                                          }
                                      }
                                  };
        // The task first runs at once, then every 1000 ms. After the cutoff it keeps posting the
        // same change each second until a rebind or the timer's cancellation stops it.
        timer.scheduleAtFixedRate(holder.cutoffTask, 0, period);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The holder implements the click, error and response interfaces, so it can pass itself to
     * sendApiCall as both listeners.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {
        public TextView startTime;
        public TextView speakerName;
        public TextView eventDescription;
        public Context context;
        public LinearLayout parent;
        public LinearLayout agendaTimeCell;
        public LinearLayout agendaCell;
        public ImageView iconImageView;
        public TimerTask cutoffTask;
        /**
         * Shadows the adapter's list, so the code inside this class indexes the list captured at
         * creation.
         */
        public ArrayList<AgendaSession> arrayList = new ArrayList<>();

        public RecyclerViewHolder(View view, final Context context, ArrayList<AgendaSession> arrayList) {
            super(view);
            this.context = context;
            this.arrayList = arrayList;

            // The row, the icon and the agenda cell all route to onClick. Only the icon and agenda
            // cell ids are handled by the switch.
            view.setOnClickListener(this);


            eventDescription = (TextView) view.findViewById(R.id.agenda_event_description);
            speakerName = (TextView) view.findViewById(R.id.speaker_name);
            startTime = (TextView) view.findViewById(R.id.start_time);

            iconImageView = (ImageView) view.findViewById(R.id.agenda_plus_icon);
            iconImageView.setOnClickListener(this);

            parent = (LinearLayout) view.findViewById(R.id.agenda_parent_cell);
            agendaCell = (LinearLayout) view.findViewById(R.id.agenda_cell);

            agendaCell.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {

            position = getAdapterPosition();
            System.out.println("position" + position);
            try {
                sessionAttendeeArrayList.clear();
                sessionSpeakerList.clear();
                sessionStaffArrayList.clear();
            } catch (Exception n) {
                Utility.logMe("Exception----------- " + n.getLocalizedMessage());
            }

            AgendaSession currentItem;
            currentItem = arrayList.get(position);

            // Copies the tapped session's attendees, speakers and staff into the adapter-wide
            // lists emptied above.
            SessionAttendee[] sessionAttendees = currentItem.getAttendees();
            for (SessionAttendee s : sessionAttendees) {
                sessionAttendeeArrayList.add(s);
            }

            SessionSpeaker[] sessionSpeakers = currentItem.getSpeakers();
            for (SessionSpeaker s : sessionSpeakers) {
                sessionSpeakerList.add(s);
            }


            SessionStaff[] sessionStaffs = currentItem.getStaff();
            for (SessionStaff s : sessionStaffs) {
                sessionStaffArrayList.add(s);
            }


            switch (v.getId()) {
                case R.id.agenda_plus_icon:
                    // The permission is checked again at click time, so a user without interaction
                    // rights sends no request even if the icon received the click.
                    if (SlidingSidebar.userPermission.getCanSessionInteract()) {
                        // use the tapped session's state, not the one of the last bound row
                        status = currentItem.getStatus();
                        if (status) {
                            // Tag, status and path are set before sending because the response
                            // handlers read them later. Only the endpoint path is kept, since that
                            // is what the offline queue stores.
                            HashMap<String, String> header = Utility.getRequiredHeaders();
                            REQUEST_TAG = "Unjoin Session";
                            status = false;
                            Utility.setProgressbar(progressDialog);
                            path = "/session/unjoin/".concat(currentItem.getId().toString());
                            Utility.sendApiCall(Request.Method.POST, "https://cms.sessions-backend.example/api/v1" + path, null, header, context, this, this);
                            // sendApiCall has already been called at this point. When offline, the
                            // user is told the request is queued and the progress dialog is closed
                            // at once.
                            if (!Utility.isInternetAvailable(context)) {
                                Utility.showAlertDialog(context, "Your request is queued, it will be processed once your device is connected to internet.");
                                progressDialog.dismiss();
                            }
                        } else {
                            HashMap<String, String> header = Utility.getRequiredHeaders();
                            REQUEST_TAG = "Join Session";
                            status = true;
                            Utility.setProgressbar(progressDialog);
                            path = "/session/join/".concat(currentItem.getId().toString());
                            Utility.sendApiCall(Request.Method.POST, "https://cms.sessions-backend.example/api/v1" + path, null, header, context, this, this);
                            if (!Utility.isInternetAvailable(context)) {
                                Utility.showAlertDialog(context, "Your request is queued, it will be processed once your device is connected to internet.");
                                progressDialog.dismiss();
                            }
                        }
                    }
                    break;
                case R.id.agenda_cell:
                    // The detail screen receives status 1, the user id, a flag under the key
                    // "false", and the session's type and id.
                    Intent intent = new Intent(context, AgendaDetailScreen.class);
                    intent.putExtra("status", 1);
                    intent.putExtra("user_id", userId);
                    intent.putExtra("false", true);
                    intent.putExtra("type", currentItem.getType());
                    intent.putExtra("id", currentItem.getId());
                    context.startActivities(new Intent[]{intent});

                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Only a request made offline is queued (sendable, as PostOfflineData sends only
            // cansend 'true' rows); one the server refuses shows its message.
            progressDialog.dismiss();
            // A response with the OFFLINE_QUEUED status is stored below. Any other error,
            // including one with no network response, only shows the alert.
            if (error.networkResponse == null || error.networkResponse.statusCode != CustomJSONObjectRequest.OFFLINE_QUEUED) {
                Utility.showAlertDialog(context, Utility.serverMessage(error));
                return;
            }
            // Saves the relative path, the current headers as the map's string form, the POST
            // method and empty parameters. With CONFLICT_REPLACE, a row that clashes with an
            // existing one on a unique key replaces it.
            EventurSqlHelper helper = new EventurSqlHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("path", path);
            cv.put("headers", Utility.getRequiredHeaders().toString());
            cv.put("type", "POST");
            cv.put("parameters", "");
            cv.put("cansend", "true");
            db.insertWithOnConflict("request", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            db.close();

        }

        @Override
        public void onResponse(JSONObject response) {
            AgendaSession currentItem;
            currentItem = arrayList.get(position);
            progressDialog.dismiss();
            // Any tag other than "Unjoin Session" is handled as a successful join.
            if (REQUEST_TAG.equals("Unjoin Session")) {
                currentItem.setStatus(false);
                Picasso.with(context).load(R.drawable.plussign).into(iconImageView);
            } else {
                currentItem.setStatus(true);
                Picasso.with(context).load(R.mipmap.correcticon).into(iconImageView);
            }
            time = "";
            // Rebinding the row reloads its icon from the updated status and restarts its cutoff
            // task.
            notifyItemChanged(position);
        }
    }
}
