/*
 * Shows agenda sessions as rows in a RecyclerView and lets the user join or leave a session from
 * each row, using the server when it can and a local SQLite "request" table for work that waits
 * until the device is back online. The constructor marks which rows start a new time slot;
 * onBindViewHolder fills a row from its AgendaSession, checks that table for queued check-ins and
 * starts a per-row timer that greys out the join icon after a cutoff. Each RecyclerViewHolder
 * handles its own clicks and the Volley result of the request it sent, then changes the session's
 * status and the table to match. The progress dialog and SQL helper are created in
 * onCreateViewHolder and shared by all holders, so rows must be created before any bind or click
 * uses them.
 */
package com.app.eventur.abacus.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * This Adapter is used to show the ListForm for the Agenda Screen.
 *
 */
public class AgendaRecyclerViewAdapter extends RecyclerView.Adapter<AgendaRecyclerViewAdapter.RecyclerViewHolder> {
    /**
     * The same list object is handed to every holder, so a status change made by a holder's
     * callback shows up here when the row is bound again.
     */
    public ArrayList<AgendaSession> arrayList = new ArrayList<>();
    public String time="";
    int position;
    private Context context;
    /**
     * Scratch value shared by bind and click code; it always holds the status of the session
     * handled most recently, not of any fixed row.
     */
    private Boolean status;
    private SQLiteDatabase sqLiteDatabase;

    /**
     * Created in onCreateViewHolder; getOfflineData and onResponse need it, so it is null until at
     * least one row has been created.
     */
    private EventurSqlHelper sqlHelper;
    private Boolean joinStatus;
    private String REQUEST_TAG="";
    /**
     * One dialog shared by all rows and replaced each time a holder is created; join/leave clicks
     * show it and the holder callbacks dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Speakers of the session bound or clicked last; the presenter toggle in onClick builds its
     * list from this shared value.
     */
    private SessionSpeaker[] sessionSpeaker1;
    private ArrayList<SessionSpeaker> sessionSpeakerList=new ArrayList<>();
    private ArrayList<SessionAttendee> sessionAttendeeArrayList=new ArrayList<>();
    private ArrayList<SessionStaff> sessionStaffArrayList=new ArrayList<>();
    public String path;
    private LinearLayoutManager agendPresenterLayoutManager;
    private AgendaPresenterRecyclerViewAdapter agendaPresenterRecyclerViewAdapter;
    /**
     * Walks the sessions in list order and gives a time title only to a session whose "start -
     * end" text differs from that of the previous non-null session, so each slot gets one header.
     * Example: sessions at 9-10, 9-10, 10-11 get titles "9-10", "" and "10-11". Null entries are
     * skipped and don't reset the comparison.
     */
    public AgendaRecyclerViewAdapter(ArrayList<AgendaSession> arrayList, Context context)
    {
        this.context = context;
        this.arrayList = arrayList;
        String tt = "";
        for (AgendaSession aSession : arrayList) {
            if(aSession != null) {
                String check = aSession.getStartDateTime() + " - " + aSession.getEndDateTime();
                if(!tt.equals(check)) {
                    tt = check;
                    aSession.setTimeTitle(check);
                } else {
                    aSession.setTimeTitle("");
                }
            }

        }
    }

    @Override
    public AgendaRecyclerViewAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        // Every row uses the agenda_cell layout; the holder finds its child views and registers
        // its click listeners at once.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.agenda_cell,parent,false);
        AgendaRecyclerViewAdapter.RecyclerViewHolder recyclerViewHolder = new AgendaRecyclerViewAdapter.RecyclerViewHolder(view, context, arrayList);
        progressDialog=new ProgressDialog(context);
        sqlHelper=new EventurSqlHelper(context);
        return recyclerViewHolder;
    }

    /**
     * Only hands the observer to the base class; it changes nothing.
     */
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position)
    {
        // Rows are never recycled, so a bound view keeps its timer and presenter list until it is
        // dropped.
        holder.setIsRecyclable(false);
        final AgendaSession agendaSession=arrayList.get(position);
        // Without a connection the server's checked-in flag may be stale, so a check-in waiting in
        // the request table also counts as checked in.
        if(!Utility.isInternetAvailable(context)){
            ArrayList<String> offlineData=getOfflineData("/session/join/"+agendaSession.getId());
            // getOfflineData returns null when nothing is queued for this path; isCheckRequested
            // then reports false.
            offlineData=getOfflineData("/session/checkin");
            // Once set, the session stays checked in for later binds even after the queue is
            // cleared.
            if(agendaSession.getCheckedIn() || isCheckRequested(offlineData,agendaSession.getId())){
                agendaSession.setCheckedIn(true);
            }

        }
        // The enabled look is set again first so a row that is not checked in never keeps a dimmed
        // icon.
        holder.iconImageView.setClickable(true);
        holder.iconImageView.setAlpha(0.9f);
        if(agendaSession.getCheckedIn()){
            holder.iconImageView.setAlpha(0.5f);
            holder.iconImageView.setClickable(false);
        }
        // Users who may not interact with sessions get no join icon at all; the change is posted
        // to the UI thread of the activity behind the context.
        if(!SlidingSidebar.userPermission.getCanSessionInteract()) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    holder.iconImageView.setOnClickListener(null);
                    holder.iconImageView.setVisibility(View.GONE);
                }
            });
        }
        sessionSpeaker1=agendaSession.getSpeakers();
        holder.agendaSessionTitle.setText(agendaSession.getTitle());
        holder.sessionRoom.setText(agendaSession.getRoom());
        // A credit score of exactly zero shows a single space instead of "0.0".
        if(agendaSession.getCreditScore()==0.0f){
            String empty=" ";
            holder.cpeCredits.setText(String.valueOf(empty));
        }
        else{
            holder.cpeCredits.setText(String.valueOf(agendaSession.getCreditScore()));
        }
        if(agendaSession.getType()!=null){
            holder.cpeType.setVisibility(View.VISIBLE);
            // CPE type names longer than 20 characters are cut to their first 20 and "..." is
            // added, so a 25-character name shows as 23 characters.
            if(agendaSession.getCpeType().length() > 20)
                holder.cpeType.setText(agendaSession.getCpeType().substring(0, 20).concat("..."));
            else
                holder.cpeType.setText(agendaSession.getCpeType());
        }

        // The expanded presenter list always starts hidden; the presenter link click in the holder
        // shows it.
        holder.presenterRecyclerView.setVisibility(View.GONE);
        // With no speakers the session's own image fills the profile view.
        if(sessionSpeaker1.length == 0)
        {
            holder.presenterLink.setVisibility(View.GONE);
            holder.speakerNameTitle.setVisibility(View.VISIBLE);
            holder.company.setVisibility(View.VISIBLE);
            Picasso.with(context).load(agendaSession.getImageUrl()).into(holder.agendaSpeakerProfile);

        }
        else if(sessionSpeaker1.length==1)
        {
            // A single speaker shows their image and "First Last", plus ", Title" when the title
            // is not blank.
            holder.presenterLink.setVisibility(View.GONE);
            holder.speakerNameTitle.setVisibility(View.VISIBLE);
            holder.company.setVisibility(View.VISIBLE);
            Picasso.with(context).load(sessionSpeaker1[0].getImageUrl()).into(holder.agendaSpeakerProfile);
            try {
                if(sessionSpeaker1[0].getTitle().toString().trim().length()==0){
                    holder.speakerNameTitle.setText(sessionSpeaker1[0].getFirstName()+" "+sessionSpeaker1[0].getLastName());
                    holder.company.setText(sessionSpeaker1[0].getCompany());
                }
                else {
                    holder.speakerNameTitle.setText(sessionSpeaker1[0].getFirstName() + " " + sessionSpeaker1[0].getLastName()+", "+sessionSpeaker1[0].getTitle());
                    holder.company.setText(sessionSpeaker1[0].getCompany());
                }
            }
            catch (Exception e){
                // Reached when reading the title throws, for example when it is null; the row then
                // shows the name alone.
                holder.speakerNameTitle.setText(sessionSpeaker1[0].getFirstName()+" "+sessionSpeaker1[0].getLastName());
                holder.company.setText(sessionSpeaker1[0].getCompany());
            }
        }
        else
        {
            // Two or more speakers replace the name and company with a link such as "3
            // Presenters..." that opens the list on click.
            Picasso.with(context).load(agendaSession.getImageUrl()).into(holder.agendaSpeakerProfile);
            holder.company.setVisibility(View.GONE);
            holder.speakerNameTitle.setVisibility(View.GONE);
            holder.presenterLink.setVisibility(View.VISIBLE);
            holder.presenterLink.setText(sessionSpeaker1.length + " Presenters...");


        }
        // An id of -1 means the session has no CPE type record, so color and text are left as set
        // above.
        if (agendaSession.getCpeTypeId() != -1) {
            try {
                // A color string that Color.parseColor rejects throws; the catch below leaves the
                // default color in place.
                holder.cpeType.setTextColor(Color.parseColor(agendaSession.getCpeColor()));
                if(agendaSession.getCpeType().length() > 20)
                    holder.cpeType.setText(agendaSession.getCpeType().substring(0, 20).concat("..."));
                else
                    holder.cpeType.setText(agendaSession.getCpeType());
            } catch (Exception ignored) {
            }
        }
          // True means the user has joined: the icon becomes a check mark; otherwise it is a plus
          // sign that offers to join.
          status=agendaSession.getStatus();
        if(status) {
            Picasso.with(context).load(R.mipmap.correcticon).into(holder.iconImageView);
        }
        else {
            Picasso.with(context).load(R.drawable.plussign).into(holder.iconImageView);
        }


        holder.agendaSessionTitle.setText(agendaSession.getTitle());
        holder.sessionRoom.setText(agendaSession.getRoom());
        if(agendaSession.getCreditScore()==0.0f){
            String empty=" ";
            holder.cpeCredits.setText(String.valueOf(empty));
        }
        else{
            holder.cpeCredits.setText(String.valueOf(agendaSession.getCreditScore()));
        }

        holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
            StringBuilder val = new StringBuilder();
            // Only the first row of each time slot (non-empty title from the constructor) shows
            // the formatted start and end times.
            if (!agendaSession.getTimeTitle().equals("")) {
                holder.timeLayout.setVisibility(View.VISIBLE);
                String dateFormat = "h:mm a";
                String startTime = Utility.dateFormat(agendaSession.getStartDateTime(), dateFormat);
                String endTime = Utility.dateFormat(agendaSession.getEndDateTime(), dateFormat);
                val = val.append(startTime).append(" - ").append(endTime);
                holder.agendaTimeCell.setText(val.toString());
        }
        else {
                // Only the time text is hidden here, not timeLayout.
                holder.agendaTimeCell.setVisibility(View.GONE);
        }
        holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

        // The check-in window is stored in milliseconds; half of it, in seconds, is added to the
        // start time to get the cutoff.
        long interval1 = agendaSession.getCheckInOutDuration();
        int seconds1 = (int) (interval1/1000);
        final SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.getDefault());
        final Calendar startCalendar = Calendar.getInstance();
        try {
            // The start is re-parsed in local time; if parsing fails the calendar keeps the
            // current moment, so the cutoff becomes now plus half the window.
            startCalendar.setTime(sdf1.parse(Utility.localDateFormat(agendaSession.getStartDateTime(), "MM/dd/yyyy h:mm a")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Example: a 1,800,000 ms window is 1800 s, so the cutoff is 900 s, that is 15 minutes,
        // after the session start.
        startCalendar.add(Calendar.SECOND,seconds1/2);

        // Disable the join icon once half of the check-in duration after the start has passed
        if (holder.timer != null) holder.timer.cancel();
        // Each holder owns one timer; the old one is cancelled above so a rebind never leaves two
        // ticking for the same row.
        final Timer timer1 = new Timer();
        holder.timer = timer1;
        // Ticks every second from now on; the first tick at delay 0 disables the icon at once for
        // sessions already past the cutoff.
        timer1.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Stops the timer once the activity is finishing so it does not post work to a
                // closing screen.
                if (((Activity) context).isFinishing()) {
                    timer1.cancel();
                    return;
                }
                Calendar rightNow = Calendar.getInstance();
                // While the current time is before the cutoff the tick does nothing; after it, the
                // icon is dimmed to 0.3 and made unclickable on the UI thread, and the timer stops
                // itself.
                boolean joinStatus = rightNow.before(startCalendar);
                if (!joinStatus) {
                    ((Activity) context).runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            holder.iconImageView.setClickable(false);
                            holder.iconImageView.setAlpha(0.3f);
                            timer1.cancel();
                        }
                    });
                }
            }
        }, 0, 1000);


    }

    /**
     * Returns the "parameters" column of every queued request whose path equals apiKey, in cursor
     * order; returns null, not an empty list, when none match.
     */
    private ArrayList<String> getOfflineData(String apiKey){
        ArrayList<String> offlineData=null;
        sqLiteDatabase=sqlHelper.getReadableDatabase();
        // Paths are stored without the host, for example "/session/join/42", so callers must pass
        // the same form the holder saves.
        Cursor cursor=sqLiteDatabase.rawQuery("SELECT * FROM request WHERE path = ?",new String[]{apiKey});
        if(cursor.getCount()>0) {
            offlineData=new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                offlineData.add(cursor.getString(cursor.getColumnIndex("parameters")));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return offlineData;
    }
    /**
     * Reports whether any queued parameter string is a JSON object whose session_id matches
     * sessionId. Example: {"session_id":42} and {"session_id":"42"} both give "42" from optString
     * and match 42.
     */
    private boolean isCheckRequested(ArrayList<String> checkList,int sessionId){
        boolean isChecked=false;
        try {
            // A null list throws NullPointerException here; the outer catch turns that into false.
            for (String s : checkList) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A string that is not valid JSON is logged and skipped; the other entries are
                    // still checked.
                    String status = jsonObject.optString("session_id");
                    if (status.equals(String.valueOf(sessionId)))
                        isChecked = true;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }catch (NullPointerException ignored){}
        return isChecked;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * A row's views plus its click handling; the holder is also the Volley listener for the join
     * or leave request it sends, so the callbacks find their row through the stored position.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener ,Response.ErrorListener, Response.Listener<JSONObject>
    {

        public LinearLayout agendaCell;
        public TextView agendaTimeCell;
        public TextView agendaSessionTitle;
        private TextView speakerName;
        public TextView speakerNameTitle;
        public TextView company;
        public TextView cpeType;
        public TextView sessionRoom;
        public TextView startTime;
        public TextView cpeCredits;
        public ImageView iconImageView,im1;
        public ImageView agendaSpeakerProfile;
        public LinearLayout parent,timeLayout;
        public Context click;
        public TextView presenterLink;
        public Context context;
        public ArrayList<AgendaSession> arrayList = new ArrayList<>();
        public RecyclerView presenterRecyclerView;
        /**
         * Starts at 1 so the first presenter-link click opens the list.
         */
        private int i=1;
        /**
         * The timer set in onBindViewHolder, kept so a later bind can cancel it.
         */
        private Timer timer;
        private int position;
        /**
         * "Join Session" or "Unjoin Session", set before each request; both callbacks branch on it
         * to know which action finished.
         */
        private String REQUEST_TAG="";
        /**
         * Host-less path of the last request, written to the request table if the request is
         * queued offline.
         */
        private String path;
        public RelativeLayout rl1;
        public RecyclerViewHolder(View view,Context context,ArrayList<AgendaSession> arrayList)
        {
            super(view);

            this.context=context;
            this.arrayList = arrayList;
            // The root view, the cell, the join icon and the presenter link all call onClick,
            // which branches on the clicked view's id.
            view.setOnClickListener(this);
            rl1=(RelativeLayout) view.findViewById(R.id.CPE_relative);
            im1=(ImageView) view.findViewById(R.id.add_session_location);
            timeLayout=(LinearLayout) view.findViewById(R.id.time_layout);
            agendaSpeakerProfile =(ImageView) view.findViewById(R.id.agenda_speaker_profile);
            agendaSessionTitle =(TextView) view.findViewById(R.id.agenda_session_title);
            speakerName =(TextView) view.findViewById(R.id.speaker_name);
            speakerNameTitle=(TextView) view.findViewById(R.id.speaker_name_title);
             company =(TextView) view.findViewById(R.id.company_name);
            cpeType =(TextView) view.findViewById(R.id.cpe_type);
            sessionRoom=(TextView) view.findViewById(R.id.session_room);
            startTime=(TextView) view.findViewById(R.id.start_time);
            cpeCredits=(TextView) view.findViewById(R.id.cpe_credits);
            iconImageView=(ImageView) view.findViewById(R.id.agenda_plus_icon);
            iconImageView.setOnClickListener(this);
            parent=(LinearLayout) view.findViewById(R.id.agenda_parent_cell);
            agendaTimeCell=(TextView) view.findViewById(R.id.time_cell);
            agendaCell=(LinearLayout) view.findViewById(R.id.agenda_cell);
            agendaCell.setOnClickListener(this);
            presenterLink=(TextView) view.findViewById(R.id.agenda_presenter);
            presenterLink.setOnClickListener(this);
            presenterRecyclerView=(RecyclerView) view.findViewById(R.id.presenter_recycler_view);


        }

        @Override
        public void onClick(final View v)
        {
            // The row position is stored on the holder. The response and error callbacks read it,
            // so they act on this row's most recent click.
            position = getAdapterPosition();
            try {
                // These lists belong to the adapter, so a click on any row empties them for every
                // row.
                sessionAttendeeArrayList.clear(); sessionSpeakerList.clear(); sessionStaffArrayList.clear();
            }catch (Exception ignored){}
            // The session is looked up from the list each click, so it reflects status changes
            // made by earlier callbacks.
            final AgendaSession agendaSession=arrayList.get(position);
            sessionSpeaker1=agendaSession.getSpeakers();
            status=agendaSession.getStatus();
            final HashMap<String, String> headers;
            switch (v.getId())
            {
                case R.id.agenda_plus_icon:
                    // The permission is checked again here as well as in bind, where the icon is
                    // hidden.
                    if (SlidingSidebar.userPermission.getCanSessionInteract()) {
                        // A joined session sends an unjoin; otherwise a join is sent.
                        if (status) {
                            headers = Utility.getRequiredHeaders();
                            REQUEST_TAG = "Unjoin Session";
                            Utility.setProgressbar(progressDialog);
                            // This path must match the one onResponse deletes and the one saved on
                            // an offline queue, or a stale request would stay in the table.
                            path = "/session/unjoin/".concat(agendaSession.getId().toString());
                            // Leaving is shown at once; onErrorResponse puts the status back to
                            // joined if the server refuses.
                            agendaSession.setStatus(false);

                            Picasso.with(context).load(R.drawable.plussign).into(iconImageView);
                            // The holder passes itself as both success and error listener, so this
                            // row's callbacks handle the outcome.
                            Utility.sendApiCall(1, "https://cms.agenda-host.example/api/v1/session/unjoin/" + agendaSession.getId(), null, headers, context, this, this);

                            // When offline the user is told the request waits for a connection,
                            // and the dialog is closed since no reply will come soon.
                            if(!Utility.isInternetAvailable(context)){
                                Utility.showAlertDialog(context,"Your request is queued, it will be processed once your device is connected to internet.");
                                progressDialog.dismiss();
                            }

                        } else {
                            // Unlike leaving, joining changes status and icon only when a callback
                            // reports success or an offline queue.
                            headers = Utility.getRequiredHeaders();
                            REQUEST_TAG = "Join Session";
                            Utility.setProgressbar(progressDialog);
                            // Same path form as getOfflineData and onResponse use for joins, for
                            // example "/session/join/42".
                            path = "/session/join/".concat(agendaSession.getId().toString());

                            Utility.sendApiCall(1, "https://cms.agenda-host.example/api/v1/session/join/" + agendaSession.getId(), null, headers, context, this, this);

                            if(!Utility.isInternetAvailable(context)){
                                Utility.showAlertDialog(context,"Your request is queued, it will be processed once your device is connected to internet.");
                                progressDialog.dismiss();
                            }


                        }
                    }

                    break;
                case R.id.agenda_cell:

                    // The detail screen gets the session's type, id and this row's adapter
                    // position.
                    Intent intent=new Intent(context, AgendaDetailScreen.class);

                    intent.putExtra("type",agendaSession.getType());
                    intent.putExtra("id",agendaSession.getId());
                    intent.putExtra("position",position);
                    context.startActivities(new Intent[]{intent});
                    break;
                case R.id.agenda_presenter:
                    // The show/hide flag belongs to the row. A value of 1 means the next click
                    // shows the presenter list.
                    if(i==1) {
                        // A new presenter adapter is built on every open from the shared speakers
                        // of the session clicked last.
                        agendaPresenterRecyclerViewAdapter=new AgendaPresenterRecyclerViewAdapter(sessionSpeaker1, context);
                        presenterRecyclerView.setHasFixedSize(true);
                        agendPresenterLayoutManager=new LinearLayoutManager(context);
                        presenterRecyclerView.setLayoutManager(agendPresenterLayoutManager);
                        presenterRecyclerView.setAdapter(agendaPresenterRecyclerViewAdapter);
                        presenterRecyclerView.setVisibility(View.VISIBLE);
                        i=0;
                    }
                    else{
                        // The second click hides the list again and resets the flag so the next
                        // click rebuilds it.
                        presenterRecyclerView.setVisibility(View.GONE);
                        i=1;
                    }
                    break;


            }
        }


        @Override
        public void onErrorResponse(VolleyError error) {
            // Uses the position saved at click time, so the result lands on the row that sent the
            // request.
            final AgendaSession agendaSession=arrayList.get(position);
            // Only a request made offline is queued; one the server refuses shows its message and
            // the row keeps the session's state.
            if (error.networkResponse == null || error.networkResponse.statusCode != CustomJSONObjectRequest.OFFLINE_QUEUED) {
                progressDialog.dismiss();
                // Puts the status back as it was before the click: a failed unjoin leaves the user
                // joined (true) and a failed join leaves them not joined (false).
                agendaSession.setStatus(REQUEST_TAG.equals("Unjoin Session"));
                // Rebinding the row redraws the icon from the restored status.
                notifyItemChanged(position);
                Utility.showAlertDialog(context, Utility.serverMessage(error));
            } else if (REQUEST_TAG.equals("Unjoin Session")) {
                // A queued unjoin is treated as done locally; the row is saved so it can be sent
                // once the device is online.
                agendaSession.setStatus(false);
                Picasso.with(context).load(R.drawable.plussign).into(iconImageView);
                EventurSqlHelper eventurSqlHelper = new EventurSqlHelper(context);
                SQLiteDatabase sqLite = eventurSqlHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("path", path);
                contentValues.put("headers", Utility.getRequiredHeaders().toString());
                contentValues.put("type", "POST");
                contentValues.put("parameters", "");
                contentValues.put("cansend", "true");
                // CONFLICT_REPLACE replaces a clashing row instead of failing, so a repeated queue
                // of the same request does not throw.
                sqLite.insertWithOnConflict("request", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                sqLite.close();

            } else {
                // A queued join is likewise shown as joined right away and saved with the same
                // fields as an unjoin.
                agendaSession.setStatus(true);
                Picasso.with(context).load(R.mipmap.correcticon).into(iconImageView);
                EventurSqlHelper eventurSqlHelper = new EventurSqlHelper(context);
                SQLiteDatabase sqLite = eventurSqlHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("path", path);
                contentValues.put("headers", Utility.getRequiredHeaders().toString());
                contentValues.put("type", "POST");
                contentValues.put("parameters", "");
                contentValues.put("cansend", "true");
                sqLite.insertWithOnConflict("request", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                sqLite.close();
            }

        }

        @Override
        public void onResponse(JSONObject response) {

            // The server accepted the request, so any copy waiting in the request table is removed
            // to stop it being sent again.
            final AgendaSession agendaSession=arrayList.get(position);
             progressDialog.dismiss();
            if (REQUEST_TAG.equals("Unjoin Session")) {
                SQLiteDatabase database = sqlHelper.getWritableDatabase();
                String sql="path = ?";
                // Deletes by the same host-less path that an offline unjoin would have stored.
                database.delete("request", sql, new String[]{"/session/unjoin/"+agendaSession.getId()});
                database.close();
                agendaSession.setStatus(false);
                Picasso.with(context).load(R.drawable.plussign).into(iconImageView);
            } else {
                SQLiteDatabase database = sqlHelper.getWritableDatabase();
                String sql="path = ?";
                // Same for joins, matching the path saved in onErrorResponse.
                database.delete("request", sql, new String[]{"/session/join/"+agendaSession.getId()});
                database.close();
                agendaSession.setStatus(true);
                Picasso.with(context).load(R.mipmap.correcticon).into(iconImageView);
            }
            // Clears the adapter's public time text after each successful request.
            time = "";



        }

}

}
