package com.app.eventur.abacus.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Edit form of a custom appointment, the twin of AddSession's form: title, date, start and end
 * time, location (from the event's rooms) and description, pre-filled from the extras
 * CustomAppoitementDetailScreen passes ("title", "description", "address", "Start time",
 * "End time"; dates as the backend writes them).
 *
 * The toolbar's save item checks the fields as AddSession does and sends them, as AddSession's
 * /session/add does, with PUT to /session/{id} (the path GET /session/{id} reads; "user_id" holds
 * the session id).
 */
public class EditCustomAppoitement extends BaseActivity {

    private ProgressDialog progressDialog;
    private EditText sessionTitle, sessionDescription;
    private TextView txtDate, txtStartTime, txtEndTime;
    private Spinner sessionLocation;
    private String room;
    private ArrayList<String> roomValue = new ArrayList<>();
    /**
     * Start and end of the appointment in the event's time zone, which is the zone the form shows.
     */
    private Calendar startCalendar, endCalendar;
    /**
     * Bounds of the date picker: the event's first and last day. Null when they cannot be read.
     */
    private Date eventStart, eventEnd;
    /**
     * Whether the answer that comes is the save's rather than the rooms'.
     */
    private boolean saving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_custom_appoitement);
        progressDialog = new ProgressDialog(this);

        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.edit_custom_appointment);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

        super.displayToolbar();
        ImageView toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Edit Appointment");

        sessionTitle = (EditText) findViewById(R.id.add_session_title);
        sessionDescription = (EditText) findViewById(R.id.add_session_description);
        sessionLocation = (Spinner) findViewById(R.id.add_session_location);
        txtDate = (TextView) findViewById(R.id.event_date);
        txtStartTime = (TextView) findViewById(R.id.start_time);
        txtEndTime = (TextView) findViewById(R.id.end_time);
        txtDate.setOnClickListener(this);
        txtStartTime.setOnClickListener(this);
        txtEndTime.setOnClickListener(this);

        sessionTitle.setText(getIntent().getStringExtra("title"));
        sessionDescription.setText(getIntent().getStringExtra("description"));
        room = getIntent().getStringExtra("address");

        TimeZone eventZone = TimeZone.getTimeZone("GMT" + Constant.TIMEZONE);
        startCalendar = new GregorianCalendar(eventZone);
        endCalendar = new GregorianCalendar(eventZone);
        Date start = parseServerDate(getIntent().getStringExtra("Start time"));
        Date end = parseServerDate(getIntent().getStringExtra("End time"));
        // A date that cannot be read leaves its fields empty and its picker on the current time.
        if (start != null) {
            startCalendar.setTime(start);
            showDate();
            txtStartTime.setText(format(startCalendar, "h:mm a"));
        }
        if (end != null) {
            endCalendar.setTime(end);
            txtEndTime.setText(format(endCalendar, "h:mm a"));
        }

        try {
            eventStart = parseServerDate(SlidingSidebar.userEvent.getStartDateTime());
            eventEnd = parseServerDate(SlidingSidebar.userEvent.getEndDateTime());
        } catch (NullPointerException e) {
            Utility.logMe(e.getLocalizedMessage());
        }

        getRooms();
    }

    private Date parseServerDate(String date) {
        try {
            return new SimpleDateFormat(Utility.SERVER_DATE_FORMAT, Locale.US).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    private String format(Calendar calendar, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.US);
        formatter.setTimeZone(calendar.getTimeZone());
        return formatter.format(calendar.getTime());
    }

    private void showDate() {
        // The same yyyy-MM-dd form AddSession's date field uses.
        txtDate.setText(format(startCalendar, "yyyy-MM-dd"));
    }

    /**
     * Marks the end time when it is before the start, as AddSession does.
     */
    private void checkEndTime() {
        if (endCalendar.before(startCalendar)) {
            txtEndTime.setError("End time Should be greater than start time");
            txtEndTime.requestFocus();
        } else {
            txtEndTime.setError(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.event_date:
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Start and end are on the same day, so both move.
                        startCalendar.set(year, month, dayOfMonth);
                        endCalendar.set(year, month, dayOfMonth);
                        showDate();
                        checkEndTime();
                    }
                }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
                // Only the event's days can be picked, as in AddSession.
                if (eventStart != null && eventEnd != null && !eventEnd.before(eventStart)) {
                    datePickerDialog.getDatePicker().setMinDate(eventStart.getTime());
                    datePickerDialog.getDatePicker().setMaxDate(eventEnd.getTime());
                }
                datePickerDialog.show();
                break;

            case R.id.start_time:
                new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        startCalendar.set(Calendar.MINUTE, minute);
                        startCalendar.set(Calendar.SECOND, 0);
                        txtStartTime.setText(format(startCalendar, "h:mm a"));
                        checkEndTime();
                    }
                }, startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE), false).show();
                break;

            case R.id.end_time:
                new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        endCalendar.set(Calendar.MINUTE, minute);
                        endCalendar.set(Calendar.SECOND, 0);
                        txtEndTime.setText(format(endCalendar, "h:mm a"));
                        checkEndTime();
                    }
                }, endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE), false).show();
                break;

            case R.id.toolbar_back_button:
                onBackPressed();
                break;
        }
    }

    /**
     * The location choices, from the same call AddSession makes.
     */
    private void getRooms() {
        Utility.setProgressbar(progressDialog);
        Utility.sendApiCall(Request.Method.GET, "https://cms.backend.example/api/v1/event/rooms", new JSONObject(), Utility.getRequiredHeaders(), this, this, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        menu.findItem(R.id.toolbar_menu_second).setIcon(R.mipmap.saveicon);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Saves the form, checked in AddSession's order: title, description, date, start and end time,
     * then the end before the start.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.toolbar_menu_second) {
            TextView[] required = {sessionTitle, sessionDescription, txtDate, txtStartTime, txtEndTime};
            for (TextView field : required) {
                if (Utility.isNullOrEmpty(field.getText().toString())) {
                    field.setError("This Field is Required.");
                    field.requestFocus();
                    return super.onOptionsItemSelected(item);
                }
            }
            if (endCalendar.before(startCalendar)) {
                checkEndTime();
            } else if (Utility.isInternetAvailable(this)) {
                save();
            } else {
                Utility.showAlertDialog(this, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        JSONObject params = new JSONObject();
        try {
            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
            params.put("type", "appointment");
            params.put("title", sessionTitle.getText());
            params.put("description", sessionDescription.getText());
            // Position 0 is the "Select Location" hint, so "room" is sent only for a real pick.
            if (sessionLocation.getSelectedItemPosition() > 0) {
                params.put("room", sessionLocation.getSelectedItem());
            }
            params.put("start_date_time", serverFormat.format(startCalendar.getTime()));
            params.put("end_date_time", serverFormat.format(endCalendar.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        saving = true;
        Utility.setProgressbar(progressDialog);
        Utility.sendApiCall(Request.Method.PUT, "https://cms.appointments.example/api/v1/session/" + getIntent().getIntExtra("user_id", 0), params, Utility.getRequiredHeaders(), this, this, this);
    }

    @Override
    public void onResponse(JSONObject response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (saving) {
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            Toast.makeText(getApplicationContext(), res.fromJson(response.toString(), CheckInOutRoot.class).getResult().getMessage(), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        roomValue.clear();
        try {
            JSONArray array = response.optJSONObject("result").optJSONArray("data");
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            ArrayList<FilterRoomData> filterRoomList = res.fromJson(array.toString(), new TypeToken<ArrayList<FilterRoomData>>() {
            }.getType());
            // AddSession's order: by number when both names are numbers, else by name ignoring
            // case.
            Collections.sort(filterRoomList, new Comparator<FilterRoomData>() {
                @Override
                public int compare(FilterRoomData first, FilterRoomData second) {
                    String bothNames = first.getName() + second.getName();
                    return Utility.isInteger(bothNames) ?
                            Utility.extractLong(first.getName()).compareTo(Utility.extractLong(second.getName())) :
                            first.getName().toUpperCase().compareTo(second.getName().toUpperCase());
                }
            });
            for (FilterRoomData name : filterRoomList) {
                roomValue.add(name.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLocations();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The current location is still offered.
        if (!saving) {
            roomValue.clear();
            showLocations();
        }
        saving = false;
        try {
            String message = "Something went wrong.........Try Again";
            String body = Utility.getResponseError(error);
            if (body != null) {
                message = Utility.serverMessage(error);
            }
            Utility.showAlertDialog(this, message);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the spinner with the "Select Location" hint first, as AddSession does, and selects the
     * appointment's current room (added when the room list does not hold it).
     */
    private void showLocations() {
        if (!Utility.isNullOrEmpty(room) && !roomValue.contains(room)) {
            roomValue.add(0, room);
        }
        roomValue.add(0, "Select Location");
        ArrayAdapter<String> locationAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, roomValue) {
            @Override
            public boolean isEnabled(int position) {
                // The hint cannot be picked.
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                // The row layout has white text; the list shows it grey for the hint and black
                // for the rooms, as AddSession does.
                TextView row = (TextView) super.getDropDownView(position, convertView, parent);
                row.setTextColor(position == 0 ? Color.GRAY : Color.BLACK);
                return row;
            }
        };
        locationAdapter.setDropDownViewResource(R.layout.spinner_item);
        sessionLocation.setAdapter(locationAdapter);
        if (!Utility.isNullOrEmpty(room)) {
            sessionLocation.setSelection(roomValue.indexOf(room));
        }
    }
}
