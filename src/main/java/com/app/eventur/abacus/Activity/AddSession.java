/*
 * Lets the user create an appointment by entering a title, description, optional room, a date
 * within the current event's span, and start and end times, then posts it to the server. onCreate
 * wires the views and immediately requests the room list, and onResponse uses apiCallFlag to tell
 * the room reply from the save reply. The room reply is sorted and fed to the location spinner
 * through parseRoomData and getLocation. The date, start and end pickers must be used in that
 * order, since dateLength, startTimeLength and the time Calendars set by one picker gate or feed
 * the next. The save action in onOptionsItemSelected checks each field, builds the JSON body with
 * the member ID lists returned from CustomAppointmentMembers, and finishes the activity once the
 * server replies.
 */
package com.app.eventur.abacus.Activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Model.CheckInOutRoot;
import com.app.eventur.abacus.Model.FilterRoomData;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.CheckInOutResult;
import com.app.eventur.abacus.Result.RootError;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for adding an appointment; as the listener passed to Utility.sendApiCall, it receives
 * both network replies through onResponse and onErrorResponse.
 */
public class AddSession extends BaseActivity {
    private ProgressDialog progressDialog;
    private TextView txtDate, txtStartTime, txtEndTime, mLocationTextView;
    /**
     * apiCallFlag is "Room" while the room list is loading and "add member" after a save is sent,
     * and it picks the branch in onResponse. startDate and endDate hold the event's bounds as
     * "MM/dd/yyyy h:mm a" text for the date picker's limits.
     */
    private String apiCallFlag, endTime, startTime, sessionEndTime, sessionStartTime, startDate, endDate;
    private Toolbar addSessionToolbar;
    private EditText sessiontitle, sessionDescription;
    private Spinner sessionLocation;
    private Calendar calendarEndTime, calendarStartTime, calendarCurrentTime;
    private int mSecond, mSelectedPosition;
    private String mSelectedLocation;
    /**
     * startTimeError is set when the chosen start is before the current time, and timeError when
     * the end is before the start. Save is refused only while timeError is true.
     */
    private Boolean timeError = false, startTimeError = false;
    /**
     * Zero means the date or start time has not been picked yet; the start and end handlers test
     * these before opening their pickers.
     */
    private int dateLength = 0, startTimeLength = 0;
    /**
     * The ID lists start empty, so a save made without visiting the members screen sends empty
     * JSON arrays.
     */
    private ArrayList<Integer> speakerList = new ArrayList<>();
    private ArrayList<Integer> attendeeList = new ArrayList<>();
    private ArrayList<Integer> staffList = new ArrayList<>();
    /**
     * Room names for the spinner, with the "Select Location" placeholder kept at index 0.
     */
    private ArrayList<String> roomValue = new ArrayList<>();
    /**
     * Captured once in onCreate and used as "now" for every prefilled date and time, so the
     * prefills show the moment the screen opened, not when a picker was tapped.
     */
    private Date date;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_session);
        progressDialog = new ProgressDialog(this);
        super.displayToolbar();
        // Any failure while binding views or formatting the event dates only shows an alert; the
        // room request below still runs.
        try {
            LinearLayout parent_layout = findViewById(R.id.edit_profile);
            parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

            addSessionToolbar = findViewById(R.id.toolbar);
            txtDate = findViewById(R.id.event_date);
            txtStartTime = findViewById(R.id.start_time);
            txtEndTime = findViewById(R.id.end_time);
            Button add_members = findViewById(R.id.add_members);
            add_members.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));
            ImageView toolbarBackIcon = findViewById(R.id.toolbar_back_button);

            sessiontitle = findViewById(R.id.add_session_title);
            sessionLocation = findViewById(R.id.add_session_location);
            sessionDescription = findViewById(R.id.add_session_description);

            toolbarBackIcon.setOnClickListener(this);
            TextView toolbarTitle = findViewById(R.id.toolbar_title);
            toolbarTitle.setText("Add Appointment");

            // toolbar is the field inherited from BaseActivity and filled by displayToolbar, not
            // the addSessionToolbar bound above.
            toolbar.inflateMenu(R.menu.toolbar_overflow_menu);

            if (SlidingSidebar.userPermission.getHideAppointmentButton()) {
                add_members.setVisibility(View.GONE);
            }


            txtDate.setOnClickListener(this);
            txtStartTime.setOnClickListener(this);
            txtEndTime.setOnClickListener(this);
            addSessionToolbar.setOnClickListener(this);
            add_members.setOnClickListener(this);

            // These strings are later parsed with "MM/dd/yyyy" in onClick, which reads only the
            // leading date and ignores the time part.
            startDate = Utility.dateFormat(SlidingSidebar.userEvent.getStartDateTime(), "MM/dd/yyyy h:mm a");

            endDate = Utility.dateFormat(SlidingSidebar.userEvent.getEndDateTime(), "MM/dd/yyyy h:mm a");
        } catch (Exception e) {
            Utility.showAlertDialog(AddSession.this, "Something went wrong.........Try Again");
        }
        date = new Date();
        // Runs last so the room request starts after progressDialog and sessionLocation exist,
        // both of which the reply path uses.
        getList();
    }

    /**
     * Binds roomValue to the location spinner. It is called from parseRoomData once the room list
     * has been rebuilt, so the adapter always sees the placeholder at index 0.
     */
    public void getLocation() {
        ArrayAdapter<String> sSpinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, roomValue) {
            @Override
            public boolean isEnabled(int position) {
                // Position 0 is the "Select Location" placeholder, so it cannot be picked from the
                // drop-down.
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View sView = super.getDropDownView(position, convertView, parent);
                mLocationTextView = (TextView) sView;
                Utility.hideKeyboard(sView, AddSession.this);
                // The placeholder row is drawn gray and real rooms black, to set the hint apart.
                if (position == 0) {
                    mLocationTextView.setTextColor(Color.GRAY);
                } else {
                    mLocationTextView.setTextColor(Color.BLACK);
                }
                return sView;
            }
        };
        sSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        sessionLocation.setAdapter(sSpinnerArrayAdapter);
        sessionLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String sSelectedItemText = (String) parent.getItemAtPosition(position);
                Utility.hideKeyboard(view, AddSession.this);
                ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);
                ((TextView) parent.getChildAt(0)).setTextSize(17);

                // The name and position are stored for the save step, which sends "room" only when
                // mSelectedPosition is not 0.
                mSelectedLocation = sSelectedItemText;
                mSelectedPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Formats the captured date with the given pattern in the zone named "GMT" plus
     * Constant.TIMEZONE. Java's TimeZone.getTimeZone falls back to GMT when it cannot read such an
     * ID.
     */
    @SuppressLint("SimpleDateFormat")
    public String getDateAndTime(String format) {
        SimpleDateFormat spf = new SimpleDateFormat(format);
        spf.setTimeZone(TimeZone.getTimeZone("GMT" + Constant.TIMEZONE));
        return spf.format(date);
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void onClick(View v) {
        Calendar c = Calendar.getInstance();
        switch (v.getId()) {
            case R.id.event_date:
                try {

                    // The field is prefilled with today's date before the dialog opens, so
                    // dateLength is nonzero even if the user cancels the picker and the start time
                    // becomes available.
                    txtDate.setText(getDateAndTime("yyyy-MM-dd"));
                    dateLength = txtDate.getText().length();

                    Date minDat, maxDat;
                    DateFormat toformatter = new SimpleDateFormat("MM/dd/yyyy");
                    toformatter.setTimeZone(TimeZone.getTimeZone("GMT" + Constant.TIMEZONE));

                    // Only the "MM/dd/yyyy" prefix of each event bound is read, so both bounds
                    // fall at midnight of their day in the configured zone.
                    minDat = toformatter.parse(startDate);
                    maxDat = toformatter.parse(endDate);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(maxDat);
                    // Moves the upper limit to 23:59:59 on the last event day so that day can
                    // still be picked; without it the picker would stop at midnight at the start
                    // of that day.
                    cal.add(Calendar.HOUR_OF_DAY, 23);
                    cal.add(Calendar.MINUTE, 59);
                    cal.add(Calendar.SECOND, 59);
                    maxDat = cal.getTime();

                    long minDate = minDat.getTime();
                    long maxDate = maxDat.getTime();

                    // The dialog opens on today's date as seen in the configured zone rather than
                    // the device zone.
                    final Calendar mstTime = new GregorianCalendar(TimeZone.getTimeZone("GMT" + Constant.TIMEZONE));
                    mstTime.setTimeInMillis(c.getTimeInMillis());
                    final int mYear = mstTime.get(Calendar.YEAR);
                    final int mMonth = mstTime.get(Calendar.MONTH);
                    final int mDay = mstTime.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                            new DatePickerDialog.OnDateSetListener() {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    // monthOfYear is zero-based, so one is added and single digits
                                    // are padded: month index 2 becomes "03" and day 7 becomes
                                    // "07", giving a 10-character yyyy-MM-dd string that the start
                                    // and end handlers prefix to their times.
                                    String month;
                                    if (monthOfYear >= 0 && monthOfYear < 9)
                                        month = "0" + String.valueOf(monthOfYear + 1);
                                    else
                                        month = String.valueOf(monthOfYear + 1);

                                    String day;
                                    if (dayOfMonth >= 0 && dayOfMonth < 10)
                                        day = "0" + String.valueOf(dayOfMonth);
                                    else
                                        day = String.valueOf(dayOfMonth);

                                    dateLength = (year + "-" + month + "-" + day).length();
                                    txtDate.setText(year + "-" + month + "-" + day);
                                }
                            }, mYear, mMonth, mDay);
                    // The range limits are in epoch milliseconds, taken from the midnight and
                    // end-of-day values computed above.
                    datePickerDialog.getDatePicker().setMaxDate(maxDate);
                    datePickerDialog.getDatePicker().setMinDate(minDate);
                    datePickerDialog.show();

                } catch (Exception e1) {
                    Utility.logMe(e1.getLocalizedMessage());
                    Utility.showAlertDialog(AddSession.this, "Something went wrong.........Try Again");
                }
                break;

            case R.id.start_time:
                try {
                    // A start time needs a date, because both time handlers build their timestamp
                    // from txtDate's text.
                    if (dateLength == 0) {
                        Utility.alertDialog(AddSession.this, "Please select Date.");
                    } else {
                        // As with the date, prefilling the text sets startTimeLength, which
                        // unlocks the end-time picker even if this dialog is cancelled.
                        txtStartTime.setText(getDateAndTime("h:mm a"));
                        startTimeLength = txtStartTime.getText().length();

                        final Calendar germanyTime = new GregorianCalendar(TimeZone.getTimeZone("GMT" + Constant.TIMEZONE));
                        germanyTime.setTimeInMillis(c.getTimeInMillis());
                        // The default in the dialog is one minute past the current time in the
                        // configured zone, so accepting it unchanged passes the not-before-now
                        // check.
                        germanyTime.add(Calendar.MINUTE, 1);
                        final int mHour = germanyTime.get(Calendar.HOUR_OF_DAY);
                        final int mMinute = germanyTime.get(Calendar.MINUTE);
                        // mSecond is shared by both time pickers; each open overwrites it with the
                        // current second, which is appended to the hour and minute the user picks.
                        mSecond = germanyTime.get(Calendar.SECOND);

                        calendarStartTime = Calendar.getInstance();
                        calendarCurrentTime = Calendar.getInstance();
                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        sdf.setTimeZone(TimeZone.getTimeZone("GMT" + Constant.TIMEZONE));
                        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                                // Built without zero padding, for example hour 9, minute 5 and
                                // second 30 give "9:5:30". The "HH:mm" parser below reads the
                                // one-digit fields and ignores the trailing ":30", so the start
                                // Calendar has minute precision.
                                sessionStartTime = hourOfDay + ":" + minute + ":" + mSecond;
                                startTimeLength = sessionStartTime.length();
                                try {

                                    startTime = txtDate.getText().toString() + " " + sessionStartTime;
                                    txtStartTime.setText(Utility.timeFormat(startTime, "h:mm a"));

                                    calendarStartTime.setTime(sdf.parse(txtDate.getText().toString() + " " + sessionStartTime));
                                    calendarCurrentTime.setTime(sdf.parse(date.toString()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // A start earlier than the current time is flagged on the field
                                // and recorded in startTimeError, which blocks the end-time
                                // picker.
                                if (calendarStartTime.before(calendarCurrentTime)) {
                                    startTimeError = true;
                                    txtStartTime.setError("Start time Should be greater than current date time");
                                    txtStartTime.requestFocus();
                                } else {
                                    startTimeError = false;
                                    txtStartTime.setError(null);

                                }

                                // Once an end time exists, changing the start re-runs the
                                // end-before-start check, so timeError stays in step with both
                                // values.
                                if (sessionEndTime != null) {
                                    timeError = calendarEndTime.before(calendarStartTime);
                                    txtEndTime.setError(timeError ? "End time Should be greater than start time" : null);
                                }

                            }
                        }, mHour, mMinute, false);
                        timePickerDialog.show();
                    }
                } catch (Exception e1) {
                    Utility.showAlertDialog(AddSession.this, "Something went wrong.........Try Again");

                }
                break;

            case R.id.end_time:
                try {
                    // The end picker needs a start time first, since calendarStartTime is set only
                    // by the start handler and is compared against below.
                    if (startTimeLength == 0) {
                        Utility.alertDialog(AddSession.this, "Please select Start Date.");
                    } else {
                        // While the start is flagged as in the past, the end picker does not open
                        // and the start error is shown again.
                        if (startTimeError) {
                            txtStartTime.setError("Start time Should be greater than current date time");
                            txtStartTime.requestFocus();
                        } else {
                            txtEndTime.setText(getDateAndTime("h:mm a"));
                            final Calendar germanyTime = new GregorianCalendar(TimeZone.getTimeZone("GMT" + Constant.TIMEZONE));
                            germanyTime.setTimeInMillis(c.getTimeInMillis());
                            germanyTime.add(Calendar.MINUTE, 1);
                            final int mHour = germanyTime.get(Calendar.HOUR_OF_DAY);
                            final int mMinute = germanyTime.get(Calendar.MINUTE);
                            mSecond = germanyTime.get(Calendar.SECOND);

                            calendarEndTime = Calendar.getInstance();
                            // This parser includes seconds, unlike the start parser, so the end
                            // keeps the mSecond value captured when this dialog opened.
                            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            sdf.setTimeZone(TimeZone.getTimeZone("GMT" + Constant.TIMEZONE));

                            TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    sessionEndTime = hourOfDay + ":" + minute + ":" + mSecond;
                                    try {

                                        endTime = txtDate.getText().toString() + " " + sessionEndTime;
                                        txtEndTime.setText(Utility.timeFormat(endTime, "h:mm a"));

                                        calendarEndTime.setTime(sdf.parse(endTime));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // An end equal to the start is allowed; only an end strictly
                                    // before the start sets timeError, which the save step then
                                    // refuses.
                                    if (calendarEndTime.before(calendarStartTime)) {
                                        timeError = true;
                                        txtEndTime.setError("End time Should be greater than start time");
                                        txtEndTime.requestFocus();
                                    } else {
                                        timeError = false;
                                        txtEndTime.setError(null);
                                    }
                                }
                            }, mHour, mMinute, false);
                            timePickerDialog.show();
                        }
                    }
                } catch (Exception e1) {
                    Utility.showAlertDialog(AddSession.this, "Something went wrong.........Try Again");
                }
                break;

            case R.id.add_members:
                Intent addMembersIntent = new Intent(AddSession.this, CustomAppointmentMembers.class);
                // Request code 333 identifies the members screen.
                startActivityForResult(addMembersIntent, 333);
                break;

            case R.id.toolbar_back_button:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three ID lists are replaced only when the members screen returns result code 333;
        // any other result keeps the current lists.
        if (resultCode == 333) {
            speakerList = data.getIntegerArrayListExtra("SpeakerList");
            attendeeList = data.getIntegerArrayListExtra("Attendee List");
            staffList = data.getIntegerArrayListExtra("Staff List");
        }
    }

    /**
     * Starts the room request. The flag is set first so onResponse sends the reply to
     * parseRoomData, and the progress dialog stays up until a reply or error arrives.
     */
    public void getList() {
        apiCallFlag = "Room";
        Utility.setProgressbar(progressDialog);
        JSONObject param = new JSONObject();
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        Utility.sendApiCall(Request.Method.GET, "https://cms.appointments.example/api/v1/event/rooms", param, headers, this, this, this);
    }

    @Override
    public void onResponse(JSONObject response) {
        if (progressDialog != null)
            progressDialog.dismiss();
        // Any flag other than "Room" is treated as the save reply: its result message is shown as
        // a toast and the screen closes.
        if (apiCallFlag.equals("Room")) {
            parseRoomData(response);
        } else {
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            CheckInOutRoot checkInOutRoot = res.fromJson(response.toString(), CheckInOutRoot.class);
            CheckInOutResult checkInOutResult = checkInOutRoot.getResult();
            Toast.makeText(getApplicationContext(), checkInOutResult.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Rebuilds roomValue from result.data in the reply, sorted for display, and then rebuilds the
     * spinner.
     */
    private void parseRoomData(JSONObject response) {
        roomValue.clear();

        try {
            JSONArray array = response.optJSONObject("result").optJSONArray("data");
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            ArrayList<FilterRoomData> filterRoomList = res.fromJson(array.toString(), new TypeToken<ArrayList<FilterRoomData>>() {
            }.getType());

            Collections.sort(filterRoomList, new Comparator<FilterRoomData>() {
                @Override
                public int compare(FilterRoomData firstComparatorObject, FilterRoomData secondComparatorObject) {
                    // Both names are joined and tested as one integer, so numeric comparison is
                    // used only when each name is all digits. For "10" and "9" the joined "109" is
                    // an integer, so 9 sorts before 10, where a plain text comparison would put
                    // "10" first. Otherwise names are compared case-insensitively by their
                    // upper-case forms.
                    String listSameNumbers = firstComparatorObject.getName() + secondComparatorObject.getName();
                    return Utility.isInteger(listSameNumbers) ?
                            Utility.extractLong(firstComparatorObject.getName()).compareTo(Utility.extractLong(secondComparatorObject.getName())) :
                            firstComparatorObject.getName().toUpperCase().compareTo(secondComparatorObject.getName().toUpperCase());
                }
            });
            for (FilterRoomData name : filterRoomList) {
                roomValue.add(name.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Inserted after sorting so the placeholder always stays at index 0, which the adapter
        // disables and the save step treats as no room.
        roomValue.add(0, "Select Location");
        getLocation(); //for spinner
    }

    /**
     * Handles failure of either request. The generic message is shown unless the error body parses
     * as a RootError, in which case the last error entry's message replaces it.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null)
            progressDialog.dismiss();
        try {
            String message = "Something went wrong.........Try Again";
            String body = Utility.getResponseError(error);

            if (body != null) {
                Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                RootError rs = res.fromJson(body, RootError.class);
                for (com.app.eventur.abacus.Model.Error er : rs.getError()) {
                    message = er.getMessage();
                }
            }
            Utility.showAlertDialog(this, message);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        // The second toolbar item gets the save icon; tapping it is handled in
        // onOptionsItemSelected.
        MenuItem save = menu.findItem(R.id.toolbar_menu_second);
        save.setIcon(R.mipmap.saveicon);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.toolbar_menu_second:

                // Fields are checked in screen order: title, description, date, start time, end
                // time, then the end-before-start flag. Only the first failing field is marked, so
                // the user fixes one problem per tap.
                if (!Utility.isNullOrEmpty(sessiontitle.getText().toString())) {
                    if (!Utility.isNullOrEmpty(sessionDescription.getText().toString())) {
                        if (!Utility.isNullOrEmpty(txtDate.getText().toString())) {
                            if (!Utility.isNullOrEmpty(txtStartTime.getText().toString())) {
                                if (!Utility.isNullOrEmpty(txtEndTime.getText().toString())) {
                                    if (!timeError) {
                                        Utility.setProgressbar(progressDialog);
                                        // The member ID lists become JSON arrays of integers for
                                        // the speakers, attendees and staff keys.
                                        JSONArray jsonArraySpeakers = new JSONArray(speakerList);
                                        JSONArray jsonArrayAttendees = new JSONArray(attendeeList);
                                        JSONArray jsonArrayStaff = new JSONArray(staffList);
                                        JSONObject params = new JSONObject();
                                        try {
                                            // No time zone is set on this formatter, so the
                                            // timestamps are written in the device's default zone
                                            // with its offset taken from the Z pattern.
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                                            params.put("type", "appointment");
                                            params.put("title", sessiontitle.getText());
                                            params.put("description", sessionDescription.getText());
                                            if (mSelectedPosition != 0) {
                                                params.put("room", mSelectedLocation);
                                            }
                                            // Both timestamps join the picked date with the
                                            // displayed "h:mm a" text and are passed to
                                            // Utility.changeTimeFormat before formatting.
                                            params.put("start_date_time", simpleDateFormat.format(Utility.changeTimeFormat(txtDate.getText().toString() + " " + txtStartTime.getText().toString())));
                                            params.put("end_date_time", simpleDateFormat.format(Utility.changeTimeFormat(txtDate.getText().toString() + " " + txtEndTime.getText().toString())));
                                            params.put("speakers", jsonArraySpeakers);
                                            params.put("attendees", jsonArrayAttendees);
                                            params.put("staff", jsonArrayStaff);

                                            // The flag is changed only when the request is
                                            // actually sent, so onResponse handles the reply as a
                                            // save; when offline the progress dialog is closed
                                            // here since no reply will arrive.
                                            if (Utility.isInternetAvailable(AddSession.this)) {
                                                apiCallFlag = "add member";
                                                Utility.sendApiCall(Request.Method.POST, "https://cms.appointments.example/api/v1/session/add", params, Utility.getRequiredHeaders(), this, this, this);
                                            } else {
                                                progressDialog.dismiss();
                                                Utility.showAlertDialog(
                                                        this,
                                                        "Network Connection Failure. Please recheck your Internet Connection.",
                                                        "Offline!");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        txtEndTime.setError("End time Should be greater than start time");
                                        txtEndTime.requestFocus();
                                    }
                                } else {
                                    setError(txtEndTime);
                                }
                            } else {
                                setError(txtStartTime);
                            }
                        } else {
                            setError(txtDate);
                        }
                    } else {
                        setError(sessionDescription);
                    }
                } else {
                    setError(sessiontitle);
                }
                break;
            default:
                break;
        }
        // The superclass result is returned for every item, including after the save branch.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks a required field that was left empty and moves focus to it so the user sees the
     * message.
     */
    public void setError(TextView textView) {
        textView.setError("This Field is Required.");
        textView.requestFocus();
    }
}
