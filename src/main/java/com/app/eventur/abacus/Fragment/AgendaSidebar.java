/*
 * Shows an event agenda as one ViewPager tab per day, with a text search and a slide-in panel of
 * two spinners that narrow the sessions by speaker, room, session type or CPE type. Choosing a
 * filter type fetches that type's value list, and choosing a value requests the filtered sessions.
 * The fragment receives each of these replies itself and tells them apart by flag and REQUEST_TAG.
 * Results reach the screen through updateViewPagerData, often after search has narrowed them by
 * the typed text. The full agenda stays in newArrayList while arrayList holds the current days,
 * and the temp fields remember the chosen value so it can be sent again after a refresh.
 */
package com.app.eventur.abacus.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.AddSession;
import com.app.eventur.abacus.Activity.AddTraining;
import com.app.eventur.abacus.Activity.AgendaDetailScreen;
import com.app.eventur.abacus.Activity.AgendaMyTimeLineScreen;
import com.app.eventur.abacus.Adapter.AgendaViewPagerAdapter;
import com.app.eventur.abacus.Model.AgendaSession;
import com.app.eventur.abacus.Model.FilterCpeTypeData;
import com.app.eventur.abacus.Model.FilterRoomData;
import com.app.eventur.abacus.Model.FilterSessionData;
import com.app.eventur.abacus.Model.Profile;
import com.app.eventur.abacus.Model.SessionSpeaker;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.AgendaRoot;
import com.app.eventur.abacus.Result.SpeakerResult;
import com.app.eventur.abacus.Result.SpeakerRootResult;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.app.eventur.abacus.View.CustomTablayout;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click, response and error listener, so replies to every request it sends
 * arrive in the same two methods and must be routed by state set just before sending.
 */
public class AgendaSidebar extends BaseFragment implements View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener {
    /**
     * linearlayout is the filter panel that slides in from above; child1 is moved down by the same
     * distance while the panel shows.
     */
    LinearLayout child1, linearlayout;
    /**
     * Both heights come from the same measurement of linearlayout, so the slide distance and the
     * pager's bottom padding are equal.
     */
    int parentHeight;
    int viewPagerHeight;
    private Context context;
    RelativeLayout rl1;
    private RelativeLayout parent_layout;
    private EditText agenda_edit_text;
    private ImageView agenda_edit_text_close_search;
    /**
     * Despite the names, filterSessionSpeakersList picks the filter type from
     * Constant.OPTIONS_ARRAY and filterSessionRoomList picks a value of that type.
     */
    private Spinner filterSessionSpeakersList, filterSessionRoomList;
    private TabLayout agendaTabLayout;
    private ViewPager agendaViewPager;
    private TextView spinnerText;
    private Toolbar toolbar;
    /**
     * filterType is the type parameter of the filter request; onResume sets it to "Resume", so
     * value selections restore it from tempFilterType.
     */
    private String filterResult, filterType;
    LinearLayout spinnerLayout;
    private AgendaViewPagerAdapter agendaViewPagerAdapter;
    private ProgressDialog progressDialog;
    /**
     * Counts the days that got a tab while updateViewPagerData walks the list; used to find
     * today's tab index.
     */
    private int mAutoFocusTabLayoutPosition;
    private boolean isNetworkAvailable = false;
    /**
     * Set in onCreateView and cleared the first time today's day is seen, so the jump to today
     * happens once per view.
     */
    private boolean mAutoFocusFlag = false;
    /**
     * Each value list holds the names shown in the value spinner, with the "VALUES" placeholder
     * inserted at index 0 so spinner positions index the list directly.
     */
    private ArrayList<String> speakerValue = new ArrayList<>();
    private ArrayList<String> roomValue = new ArrayList<>();
    private ArrayList<String> sessionValue = new ArrayList<>();
    private ArrayList<String> cpeValue = new ArrayList<>();
    /**
     * speakerId and sessionId run parallel to speakerValue and sessionValue, also with a 0 at
     * index 0, because speaker and session filters send ids rather than names.
     */
    private List<Integer> speakerId = new ArrayList<>();
    private List<Integer> sessionId = new ArrayList<>();
    /**
     * arrayList holds the current days, filtered by value or not, that text searches run over;
     * newArrayList holds the full agenda set by updateUI.
     */
    private ArrayList<AgendaRoot> arrayList = new ArrayList<>();
    private ArrayList<AgendaRoot> newArrayList = new ArrayList<>();
    /**
     * 1 marks the next reply as a filter result; 0 sends it to the REQUEST_TAG routing in
     * onResponse.
     */
    private int flag = 0;
    /**
     * 1 while the filter panel is shown, 0 while it is hidden; it flips only when a slide
     * animation ends.
     */
    private int key = 0;
    private String RESUME_FLAG = "Resume";
    /**
     * Set by getList before each list request and read in onResponse and onErrorResponse to pick
     * the handler.
     */
    private String REQUEST_TAG = "";
    private String[] option = Constant.OPTIONS_ARRAY;
    /**
     * page is the last selected pager position; currentPageView is the tab to restore after a
     * rebuild and is not overwritten when page 0 is selected.
     */
    private int page = 0;
    private int currentPageView = 0;
    private ArrayList<String> value = new ArrayList<>();
    /**
     * Spinner position of the selected value; 0 means no value filter is active.
     */
    private int tempPosition = 0;
    /**
     * The "Back" preferences hold backFlag, which onResponse reads as 1 to send the remembered
     * filter again.
     */
    SharedPreferences pref;
    SharedPreferences.Editor mEditor;
    /**
     * These remember the last value filter: tempFilterType is its type, and tempBool tells whether
     * the query is a name from tempStringList (true) or an id from tempIntList (false).
     */
    String tempFilterType;
    Boolean tempBool = true;
    List<Integer> tempIntList;
    ArrayList<String> tempStringList;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_side_agenda, container, false);
        // The cached context is used by the adapters, the dialog and every API call in this
        // fragment.
        context = getContext();
        progressDialog = new ProgressDialog(context);
        // Writing backFlag 0 on creation means the first filter reply after opening takes the
        // normal display path in onResponse.
        pref = getContext().getSharedPreferences("Back", 0);
        mEditor = pref.edit();
        mEditor.putInt("backFlag", 0);
        mEditor.commit();


        // Lets the first updateViewPagerData call jump to today's tab.
        mAutoFocusFlag = true;
        spinnerLayout = (LinearLayout) view.findViewById(R.id.spinner_layout);
        linearlayout = (LinearLayout) view.findViewById(R.id.linearlayout);
        // measure(0, 0) passes unspecified specs, so the panel reports its natural height before
        // layout; for a panel of 120px both heights become 120.
        linearlayout.measure(0, 0); //must call measure!
        viewPagerHeight = linearlayout.getMeasuredHeight();
        child1 = (LinearLayout) view.findViewById(R.id.child1);
        linearlayout.measure(0, 0);
        parentHeight = linearlayout.getMeasuredHeight();
        // Starts the panel shifted up by its own height, out of view, matching key 0.
        linearlayout.animate().translationY(-parentHeight);
        // Makes onResume, which follows onCreateView, load the sessions.
        AgendaDetailScreen.agendaPageRefresher=true;
        rl1 = (RelativeLayout) view.findViewById(R.id.get_focus);
        parent_layout = (RelativeLayout) view.findViewById(R.id.event_fragment_layout);
        agenda_edit_text = (EditText) view.findViewById(R.id.agenda_edit_text);
        agenda_edit_text_close_search = (ImageView) view.findViewById(R.id.close_search_agenda);
        agenda_edit_text_close_search.setOnClickListener(this);

        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        filterSessionSpeakersList = (Spinner) view.findViewById(R.id.filter_session_speakers_list);
        filterSessionRoomList = (Spinner) view.findViewById(R.id.filter_session_room_list);
        filterSessionSpeakersList.setBackgroundResource(R.drawable.agenda_buttons);
        // The cast needs agenda_buttons to be a shape drawable; each spinner's background is
        // tinted with the toolbar color.
        GradientDrawable filterSpinnerColor = (GradientDrawable) filterSessionSpeakersList.getBackground();
        filterSpinnerColor.setColor(Color.parseColor(Constant.TOOLBAR_COLOR));
        filterSessionRoomList.setBackgroundResource(R.drawable.agenda_buttons);
        GradientDrawable valueSpinnerColor = (GradientDrawable) filterSessionRoomList.getBackground();
        valueSpinnerColor.setColor(Color.parseColor(Constant.TOOLBAR_COLOR));
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        // The value spinner starts with only the placeholder until a filter type is chosen.
        value.add("VALUES");
        // Dropdown rows are drawn in black; spinnerText ends up pointing at the last row built.
        ArrayAdapter<String> optionAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, option) {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view = super.getDropDownView(position, convertView, parent);
                spinnerText = (TextView) view;
                spinnerText.setTextColor(Color.BLACK);

                return view;
            }
        };
        optionAdapter.setDropDownViewResource(R.layout.spinner_item);
        filterSessionSpeakersList.setAdapter(optionAdapter);
        filterSessionSpeakersList.setSelection(0);

        ArrayAdapter<String> vlaueAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, value);
        vlaueAdapter.setDropDownViewResource(R.layout.spinner_item);
        filterSessionRoomList.setAdapter(vlaueAdapter);


        // Position 0 clears every filter; positions 1 to 4 each fetch a value list for one filter
        // type, and the reply goes to the parser that REQUEST_TAG selects.
        filterSessionSpeakersList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                // Reset so the value-list reply is not parsed as a filter result.
                flag = 0;
                
                switch (position) {
                    case 0:
                        // Clearing the lists and restoring the placeholder spinner drops the value
                        // filter; the text query is then applied to the full agenda.
                        speakerValue.clear();
                        roomValue.clear();
                        cpeValue.clear();
                        sessionValue.clear();
                        setSpinnerAdapter(value);  // reset the value spinner to its placeholder list

                        // arrayList and newArrayList now name the same list; search builds new
                        // lists and does not change it.
                        arrayList = newArrayList;
                        String query = agenda_edit_text.getText().toString();
                        if (query.equals("")) {
                            updateViewPagerData(newArrayList);
                        } else {
                            search(query, arrayList);
                        }
                        break;

                    case 1:
                        // parseData clears only the names, so the ids are cleared here to keep
                        // both lists the same length.
                        speakerId.clear();
                        filterType = "speaker";
                        // Saved because the value spinner's listener copies filterType back from
                        // tempFilterType before filtering.
                        tempFilterType = filterType;
                        getList("Speakers", "https://cms.agenda-service.example/api/v1/event/speakers");
                        break;

                    case 2:
                        // Rooms have no id list; the room name itself is the query value.
                        filterType = "room";
                        tempFilterType = filterType;
                        getList("Room", "https://cms.agenda-service.example/api/v1/event/rooms");
                        break;
                    case 3:
                        // Cleared here for the same reason as speakerId, since parseSessionData
                        // clears only names.
                        sessionId.clear();
                        filterType = "session_type";
                        tempFilterType = filterType;
                        getList("session_type", "https://cms.agenda-service.example/api/v1/session/types");
                        break;
                    case 4:
                        // CPE types, like rooms, are queried by name.
                        filterType = "cpe_type";
                        tempFilterType = filterType;
                        getList("cpe", "https://cms.agenda-service.example/api/v1/session/cpeTypes");
                        break;

                    default:
                        break;


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                parent.removeAllViews();

            }
        });


        agendaViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The layout's CustomTablayout is held as a plain TabLayout.
        agendaTabLayout = (CustomTablayout) view.findViewById(R.id.tabLayout);
        agendaViewPagerAdapter = new AgendaViewPagerAdapter(getChildFragmentManager());
        agendaViewPager.setAdapter(agendaViewPagerAdapter);
        agendaTabLayout.setupWithViewPager(agendaViewPager);
        // Gives each tab that exists at this point a text view with the default typeface and size
        // 40.
        for (int i = 0; i < agendaTabLayout.getTabCount(); i++) {

            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tab_layout, null);
            tv.setTypeface(Typeface.DEFAULT);
            tv.setTextSize(40);
            agendaTabLayout.getTabAt(i).setCustomView(tv);
        }
        // Keeps the tab indicator in step with swipes; the second listener records the page.
        agendaViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(agendaTabLayout));
        agendaViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A return to page 0 leaves currentPageView on the previous tab, and
                // updateViewPagerData falls back to page when currentPageView is 0.
                page = position;
                if (page != 0) {
                    currentPageView = page;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The toolbar belongs to the host activity and was found above, so the menu handlers are
        // attached to it here.
        magnifyClick();
        addTextListener();

        return view;
    }

    /**
     * Sends a GET with empty params and the shared headers. REQUEST_TAG must be set before sending
     * because the reply is routed by it, and callers set flag to 0 first so the reply is not read
     * as a filter result.
     */
    public void getList(String requestTag, String url) {
        // The dialog is dismissed in onResponse or onErrorResponse.
        Utility.setProgressbar(progressDialog);
        JSONObject param = new JSONObject();
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        REQUEST_TAG = requestTag;

        Utility.sendApiCall(Request.Method.GET, url, param, headers, context, this, this);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the sessions only when agendaPageRefresher is set, here by onCreateView;
        // clearing it stops plain returns to this screen from reloading.
        if(AgendaDetailScreen.agendaPageRefresher){
            flag = 0;
            // filterType now holds the resume tag, so value selections must take it back from
            // tempFilterType.
            filterType=RESUME_FLAG;
            getList(RESUME_FLAG, "https://cms.agenda-service.example/api/v1/event/sessions");
            AgendaDetailScreen.agendaPageRefresher=false;
        }


    }


    /**
     * position indexes the list that matches stringType: strings for name filters, integers for id
     * filters, and the other list may be null. With no connection nothing is sent and no dialog is
     * shown.
     */
    public void filterCall(int position, ArrayList<String> strings, List<Integer> integers, Boolean stringType) {
        if (Utility.isInternetAvailable(context)) {
            Utility.setProgressbar(progressDialog);
            // Marks the coming reply as a filter result for onResponse.
            flag = 1;

            JSONObject param = new JSONObject();
            HashMap<String, String> headers = Utility.getRequiredHeaders();

            if (stringType) {
                // The name is percent-encoded before it goes into the query string.
                Utility.sendApiCall(Request.Method.GET, "https://cms.agenda-service.example/api/v1/session/filter?type=" + filterType + "&query=" + encodeQueryValue(strings.get(position)), param, headers, context, this, this);

            } else {
                // Ids go into the query as plain numbers, for example query=12 for the id stored
                // at that spinner position.
                Utility.sendApiCall(Request.Method.GET, "https://cms.agenda-service.example/api/v1/session/filter?type=" + filterType + "&query=" + integers.get(position), param, headers, context, this, this);

            }


        }

    }


    /**
     * URLEncoder produces form encoding, where a space becomes '+', so each '+' is turned into
     * %20. A literal plus in the text was already encoded as %2B and is left alone, so "Hall A+B"
     * becomes "Hall%20A%2BB".
     */
    private String encodeQueryValue(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is only a fallback that
            // replaces spaces.
            return text.replaceAll(" ", "%20");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog is dismissed first so it does not stay up after a failure.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        try {
            // A failed speaker request still calls updateUI with empty data, which skips parsing
            // but resets tab colors and the current page; other failures go to the base class.
            if (REQUEST_TAG.equals("Speakers")) {
                String data = "";
                updateUI(data);
            } else {
                super.onErrorResponse(error);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    @Override
    public void onResponse(JSONObject response) {

        // flag 1 means the reply holds filtered days; otherwise REQUEST_TAG picks the handler.
        if (flag == 1) {
            JSONObject result = response.optJSONObject("result");
            JSONArray data = result.optJSONArray("data");

            // The data array is turned back into text and parsed with Gson, whose naming policy
            // maps lowercase underscore keys onto camelCase fields.
            filterResult = data.toString();
            if (!Utility.isNullOrEmpty(filterResult)) {

                Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                // Only arrayList is replaced; newArrayList keeps the full agenda for when filters
                // are cleared.
                arrayList = res.fromJson(filterResult, new TypeToken<List<AgendaRoot>>() {
                }.getType());
                // backFlag 1 makes this reply a step toward restoring the remembered filter rather
                // than a result to show: the saved query is sent again and its reply is the one
                // displayed.
                int backFlag = pref.getInt("backFlag", 0);
                if (backFlag == 1) {
                    JSONObject param = new JSONObject();
                    HashMap<String, String> headers = Utility.getRequiredHeaders();
                    // With tempPosition 0 nothing is sent and this reply is not displayed.
                    if (tempPosition != 0) {
                        if (tempBool) {
                            // backFlag is cleared before sending so the next reply takes the
                            // display path below; flag stays 1.
                            mEditor.putInt("backFlag", 0);
                            mEditor.commit();
                            filterType = tempFilterType;
                            Utility.sendApiCall(Request.Method.GET, "https://cms.agenda-service.example/api/v1/session/filter?type=" + tempFilterType + "&query=" + encodeQueryValue(tempStringList.get(tempPosition)), param, headers, context, this, this);
                        } else {
                            mEditor.putInt("backFlag", 0);
                            mEditor.commit();
                            filterType = tempFilterType;
                            Utility.sendApiCall(Request.Method.GET, "https://cms.agenda-service.example/api/v1/session/filter?type=" + tempFilterType + "&query=" + String.valueOf(tempIntList.get(tempPosition)), param, headers, context, this, this);
                        }
                    }
                }
                else{
                    // With no search text the filtered days are shown as they are; otherwise the
                    // text query narrows them further.
                    String query = agenda_edit_text.getText().toString();
                    if (query.equals("")) {
                        // The selected tab is kept so the rebuilt pager returns to it.
                        currentPageView = agendaTabLayout.getSelectedTabPosition();
                        updateViewPagerData(arrayList);
                    } else {
                        search(query, arrayList);
                    }


                }







            }


        } else {
            // Each list parser fills its value list and rebuilds the value spinner.
            if (REQUEST_TAG.equals("Speakers")) {
                parseData(response);
            } else if (REQUEST_TAG.equals("Room")) {
                parseRoomData(response);
            } else if (REQUEST_TAG.equals("session_type")) {
                parseSessionData(response);
            } else if (REQUEST_TAG.equals("cpe")) {
                parseCpeData(response);
            } else if (REQUEST_TAG.equals(RESUME_FLAG)) {
                // The base class handles the session reply first; the current search text is then
                // applied again to arrayList.
                super.onResponse(response);
                search(agenda_edit_text.getText().toString(), arrayList);

                JSONObject param = new JSONObject();
                HashMap<String, String> headers = Utility.getRequiredHeaders();
                // After the sessions reload, any value filter still selected is sent again under
                // the saved tempFilterType (filterType now holds "Resume"), and its reply is taken
                // as a filter reply (flag 1) so the filtered view survives the refresh.
                if (tempPosition != 0) {
                    flag = 1;
                    if (tempBool) {

                        Utility.sendApiCall(Request.Method.GET, "https://cms.agenda-service.example/api/v1/session/filter?type=" + tempFilterType + "&query=" + encodeQueryValue(tempStringList.get(tempPosition)), param, headers, context, this, this);
                    } else {

                        Utility.sendApiCall(Request.Method.GET, "https://cms.agenda-service.example/api/v1/session/filter?type=" + tempFilterType + "&query=" + String.valueOf(tempIntList.get(tempPosition)), param, headers, context, this, this);
                    }
                }

            }
        }

        // Dismissed after every reply; requests sent again from onResponse show no new dialog
        // because they do not call setProgressbar.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds cpeValue from the reply; if parsing fails the error is logged and the list still
     * gets its placeholder, so the spinner shows at least "VALUES".
     */
    private void parseCpeData(JSONObject response) {
        cpeValue.clear();
        try {
            JSONObject result = response.optJSONObject("result");
            JSONArray data = result.optJSONArray("data");

            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            ArrayList<FilterCpeTypeData> filterCpeList = res.fromJson(data.toString(), new TypeToken<ArrayList<FilterCpeTypeData>>() {
            }.getType());

            Collections.sort(filterCpeList, new Comparator<FilterCpeTypeData>() {
                @Override
                public int compare(FilterCpeTypeData firstComparatorObject, FilterCpeTypeData secondComparatorObject) {

                    // Two names are compared through Utility.extractLong when Utility.isInteger
                    // accepts them joined together, otherwise by their uppercased text, so "audit"
                    // sorts before "Ethics".
                    if (Utility.isInteger(firstComparatorObject.getName() + secondComparatorObject.getName())) {
                        return (Utility.extractLong(firstComparatorObject.getName()).compareTo(Utility.extractLong(secondComparatorObject.getName())));
                    }
                    return firstComparatorObject.getName().toUpperCase().compareTo(secondComparatorObject.getName().toUpperCase());
                }
            });

            for (FilterCpeTypeData name : filterCpeList) {

                cpeValue.add(name.getName());


            }
        } catch (Exception e) {
            Utility.logMe(e.getLocalizedMessage());
        }

        // The placeholder goes in after sorting so it stays at index 0.
        cpeValue.add(0, "VALUES");

        setSpinnerAdapter(cpeValue);

    }

    /**
     * Sorts like the CPE list, but each name also adds its id to sessionId, so position n in both
     * lists describes one session type.
     */
    private void parseSessionData(JSONObject response) {
        sessionValue.clear();
        try {
            JSONObject result = response.optJSONObject("result");
            JSONArray data = result.optJSONArray("data");

            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            ArrayList<FilterSessionData> filterSessionList = res.fromJson(data.toString(), new TypeToken<ArrayList<FilterSessionData>>() {
            }.getType());

            Collections.sort(filterSessionList, new Comparator<FilterSessionData>() {
                @Override
                public int compare(FilterSessionData firstComparatorObject, FilterSessionData secondComparatorObject) {

                    if (Utility.isInteger(firstComparatorObject.getName() + secondComparatorObject.getName())) {
                        return (Utility.extractLong(firstComparatorObject.getName()).compareTo(Utility.extractLong(secondComparatorObject.getName())));
                    }
                    return firstComparatorObject.getName().toUpperCase().compareTo(secondComparatorObject.getName().toUpperCase());
                }
            });
            for (FilterSessionData name : filterSessionList) {
                sessionValue.add(name.getName());
                // sessionId is not cleared here; the case 3 branch of the type spinner clears it
                // before the request.
                sessionId.add(Integer.valueOf(name.getId()));

            }
        } catch (Exception e) {
            Utility.logMe(e.getLocalizedMessage());
        }
        sessionValue.add(0, "VALUES");
        // The 0 id pairs with the placeholder and keeps the two lists aligned: after sorting
        // "Panel" and "Workshop", position 2 is "Workshop" in sessionValue and its id in
        // sessionId.
        sessionId.add(0, 0);
        setSpinnerAdapter(sessionValue);
    }

    /**
     * Rooms are sorted like CPE types and kept by name only, since the room filter sends the name;
     * failures print the stack trace and the placeholder is still added.
     */
    private void parseRoomData(JSONObject response) {

        roomValue.clear();
        try {
            JSONObject result = response.optJSONObject("result");
            JSONArray data = result.optJSONArray("data");

            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            ArrayList<FilterRoomData> filterRoomList = res.fromJson(data.toString(), new TypeToken<ArrayList<FilterRoomData>>() {
            }.getType());

            Collections.sort(filterRoomList, new Comparator<FilterRoomData>() {
                @Override
                public int compare(FilterRoomData firstComparatorObject, FilterRoomData secondComparatorObject) {

                    if (Utility.isInteger(firstComparatorObject.getName() + secondComparatorObject.getName())) {
                        return (Utility.extractLong(firstComparatorObject.getName()).compareTo(Utility.extractLong(secondComparatorObject.getName())));
                    }
                    return firstComparatorObject.getName().toUpperCase().compareTo(secondComparatorObject.getName().toUpperCase());
                }
            });
            for (FilterRoomData name : filterRoomList) {

                roomValue.add(name.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        roomValue.add(0, "VALUES");

        setSpinnerAdapter(roomValue);

    }

    /**
     * Unlike the other parsers it maps the whole reply into SpeakerRootResult instead of reading
     * result.data directly.
     */
    public void parseData(JSONObject response) {
        speakerValue.clear();
        try {
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            SpeakerRootResult speakerRootResult = res.fromJson(response.toString(), SpeakerRootResult.class);
            SpeakerResult profileResult = speakerRootResult.getProfileResult();
            Profile[] profile = profileResult.getData();
            // Arrays.asList is backed by the array, so sorting the list sorts profile in place and
            // the loop below walks the sorted order.
            Collections.sort(Arrays.asList(profile), new Comparator<Profile>() {
                @Override
                public int compare(Profile firstComparatorObject, Profile secondComparatorObject) {
                    // The sort key is the uppercased first name, a space, and the uppercased last
                    // name or nothing, so "Ann" with no last name gives "ANN ".
                    String speaker_name_firstObject = firstComparatorObject.getFirstName().toUpperCase() + " " + (firstComparatorObject.getLastName() == null ? "" : firstComparatorObject.getLastName().toUpperCase());
                    String speaker_name_secondObject = secondComparatorObject.getFirstName().toUpperCase() + " " + (secondComparatorObject.getLastName() == null ? "" : secondComparatorObject.getLastName().toUpperCase());
                    if (Utility.isInteger(speaker_name_firstObject + speaker_name_secondObject)) {
                        return (Utility.extractLong(speaker_name_firstObject).compareTo(Utility.extractLong(speaker_name_secondObject)));
                    }
                    return speaker_name_firstObject.compareTo(speaker_name_secondObject);
                }
            });


            for (Profile name : profile) {

                // The shown name leaves out the space when there is no last name.
                if (name.getLastName() != null) {
                    speakerValue.add(name.getFirstName() + " " + name.getLastName());
                } else {
                    speakerValue.add(name.getFirstName());
                }

                // Ids are appended in the same order as names so that spinner positions map to
                // speaker ids.
                speakerId.add(name.getId());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The placeholder name and id 0 go in together after the loop to keep both lists aligned.
        speakerValue.add(0, "VALUES");
        speakerId.add(0, 0);
        setSpinnerAdapter(speakerValue);

    }

    /**
     * Replaces the value spinner's adapter and listener on every call; the listener reads the list
     * object passed in, which is the same ArrayList the parser filled.
     */
    private void setSpinnerAdapter(ArrayList<String> list) {

        final ArrayList<String> valueArrayList = list;

        ArrayAdapter<String> roomValueAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, list) {


            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view = super.getDropDownView(position, convertView, parent);
                spinnerText = (TextView) view;
                spinnerText.setTextColor(Color.BLACK);
                return view;

            }
        };
        roomValueAdapter.setDropDownViewResource(R.layout.spinner_item);
        filterSessionRoomList.setAdapter(roomValueAdapter);

        filterSessionRoomList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 drops the value filter: the full agenda is shown again, narrowed only
                // by any search text.
                if (position == 0) {
                    tempPosition = position;
                    arrayList = newArrayList;
                    String query = agenda_edit_text.getText().toString();
                    if (query.equals("")) {
                        updateViewPagerData(newArrayList);
                    } else {
                        search(query, newArrayList);
                    }
                } else {

                    String s = valueArrayList.get(position);
                    // Restoring the saved type replaces the "Resume" value that onResume leaves in
                    // filterType.
                    filterType = tempFilterType;


                    // Session types and speakers are sent by id from their parallel id lists,
                    // rooms and CPE types by name.
                    if (filterType.equals("session_type")) {
                        // Each branch records the selection in the temp fields before filtering,
                        // so onResponse can send the same query again after a session reload or
                        // when backFlag is set.
                        tempPosition = position;
                        tempStringList=null;
                        tempIntList = sessionId;
                        tempBool=false;
                        filterCall(position, null, sessionId, false);
                    } else if (filterType.equals("room")) {
                        tempPosition = position;
                        tempStringList = roomValue;
                        tempIntList =null;
                        tempBool=true;
                        filterCall(position, roomValue, null, true);
                    } else if (filterType.equals("speaker")) {
                        tempPosition = position;
                        tempStringList = null;
                        tempIntList = speakerId;
                        tempBool=false;
                        filterCall(position, null, speakerId, false);
                    } else if (filterType.equals("cpe_type")) {
                        tempPosition = position;
                        tempStringList = cpeValue;
                        tempIntList =null;
                        tempBool=true;
                        filterCall(position, cpeValue, null, true);
                    }


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }


    /**
     * Receives agenda JSON text; null or empty text skips parsing, but the tab colors, page and
     * adapter are still refreshed.
     */
    @Override
    protected void updateUI(String data) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (!Utility.isNullOrEmpty(data)) {
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            arrayList = res.fromJson(data, new TypeToken<List<AgendaRoot>>() {
            }.getType());
            // Both fields now point to the same full list until a filter reply replaces arrayList.
            newArrayList = arrayList;
            updateViewPagerData(arrayList);

        }

        agendaTabLayout.setTabTextColors(ContextCompat.getColorStateList(getContext(), R.color.tab_selector));
        // currentPageView is restored after the rebuild so the user stays on the same day.
        agendaViewPager.setCurrentItem(currentPageView);
        agendaViewPagerAdapter.notifyDataSetChanged();


    }


    /**
     * Every keystroke reruns search over arrayList, so the text search narrows whatever value
     * filter is active; nothing is sent to the server.
     */
    public void addTextListener() {

        agenda_edit_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {
                String s = query.toString().toLowerCase();
                search(s, arrayList);
            }
        });

    }

    /**
     * Matching uses contains() on lowercased room, description, cpe type, title and speaker names,
     * with the query lowercased here too, so every caller's query matches in any case.
     */
    private void search(CharSequence text, ArrayList<AgendaRoot> arrayList) {
        String query = text.toString().toLowerCase();
        ArrayList<AgendaRoot> filteredList = new ArrayList<>();
        // Captured before the rebuild so updateViewPagerData reselects the same tab.
        currentPageView = agendaTabLayout.getSelectedTabPosition();

        // Every day is kept even when none of its sessions match; such a day carries an empty
        // sessions array, which is not null, so updateViewPagerData still gives it a tab.
        for (AgendaRoot root : arrayList) {
            ArrayList<AgendaSession> filteredSessionList = new ArrayList<>();

            AgendaSession[] sessions = root.getSessions();
            AgendaRoot filteredRoot = new AgendaRoot();

            if (sessions != null) {
                for (AgendaSession session : sessions) {
                    // An empty query matches every session, since each text contains the empty
                    // string.
                    if (session.getRoom().toLowerCase().contains(query) || session.getDescription().toLowerCase().contains(query)
                            || session.getCpeType().toLowerCase().contains(query) || session.getTitle().toLowerCase().contains(query)) {
                        filteredSessionList.add(session);
                    } else
                    {
                        // Speakers are checked only when no session field matched, and the first
                        // matching speaker ends the loop, so a session is added at most once; the
                        // query "lee" keeps a session whose speaker is "Ann Lee" even when its
                        // title and room differ.
                        SessionSpeaker[] speakers = session.getSpeakers();
                        for (SessionSpeaker speaker : speakers) {
                            String speaker_first_last_name = speaker.getFirstName() + " " + speaker.getLastName();
                            if (speaker_first_last_name.toLowerCase().contains(query)) {
                                filteredSessionList.add(session);
                                break;
                            }
                        }
                    }
                }
            }
            filteredRoot.setDay(root.getDay());
            AgendaSession[] agendaSessions = filteredSessionList.toArray(new AgendaSession[filteredSessionList.size()]);
            int length = agendaSessions.length;
            if (!filteredSessionList.isEmpty()) {

            }
            filteredRoot.setSessions(agendaSessions);
            if (filteredSessionList.size() != 0)
            {
                // The session time is copied only for days with at least one match.
                filteredRoot.setSessionTime(root.getSessionTime());
            }
            filteredList.add(filteredRoot);
            filteredSessionList.clear();
        }
        updateViewPagerData(filteredList);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar: {
                getFragmentManager().popBackStack();

                break;
            }
            // Clearing the text fires onTextChanged, which searches with an empty query; the list
            // is then set directly, the full agenda when no value is selected and the filtered
            // arrayList otherwise.
            case R.id.close_search_agenda:
                agenda_edit_text.setText("");
                if (filterSessionRoomList.getSelectedItemPosition() == 0) {
                    updateViewPagerData(newArrayList);
                } else {
                    updateViewPagerData(arrayList);
                }
                break;

        }
    }

    /**
     * The clock item opens the timeline screen, the add items open their screens only when a
     * connection is found, and the search item slides the filter panel in or out.
     */
    public void magnifyClick() {

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                switch (menuItem.getItemId()) {

                    case R.id.toolbar_clock: {
                        Intent intent_clock = new Intent(getContext(), AgendaMyTimeLineScreen.class);
                        intent_clock.putExtra("Profile", "My Timeline");
                        startActivity(intent_clock);

                        break;
                    }

                    case R.id.toolbar_add_session:

                        // With no connection an alert is shown and no screen opens.
                        isNetworkAvailable = Utility.isInternetAvailable(context);
                        if (isNetworkAvailable) {
                            Intent intent = new Intent(getContext(), AddSession.class);
                            startActivity(intent);
                        }
                        else {
                            Utility.showAlertDialog(context,"Network Connection Failure. Please recheck your Internet Connection.","Offline!");
                        }
                        break;
                    case R.id.add_training:

                        isNetworkAvailable = Utility.isInternetAvailable(context);
                        if (isNetworkAvailable) {
                            Intent trainingIntent = new Intent(getContext(), AddTraining.class);
                            startActivity(trainingIntent);
                        }
                        else {
                            Utility.showAlertDialog(context,"Network Connection Failure. Please recheck your Internet Connection.","Offline!");
                        }
                        break;
                    case R.id.toolbar_search:

                        // key 1 means the panel is showing, so this tap hides it; key changes only
                        // when the animation ends, so a second tap during the slide repeats the
                        // same direction.
                        if (key == 1) {

                            // The pager padding is removed at once, before the panel slides out.
                            agendaViewPager.setPadding(0, 0, 0, 0);
                            linearlayout.animate()
                                    .translationY(-parentHeight)
                                    .setDuration(400)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            currentPageView = agendaTabLayout.getSelectedTabPosition();
                                            linearlayout.setVisibility(View.GONE);
                                            key = 0;
                                            // Hiding the panel shows the full agenda, but
                                            // tempPosition and the spinners keep their values, so
                                            // showing the panel again reapplies the filter.
                                            updateViewPagerData(newArrayList);
                                        }
                                    });
                            child1.animate().translationY(0).setDuration(400);

                        } else {

                            linearlayout.setVisibility(View.VISIBLE);
                            linearlayout.animate()
                                    .translationY(0)
                                    .setDuration(400)

                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            linearlayout.setVisibility(View.VISIBLE);
                                            key = 1;
                                            // The pager gets bottom padding equal to the panel
                                            // height while the panel is shown.
                                            agendaViewPager.setPadding(0, 0, 0, viewPagerHeight);
                                            currentPageView = agendaTabLayout.getSelectedTabPosition();
                                            String query = agenda_edit_text.getText().toString();
                                            // With no text the full agenda is shown when no value
                                            // is selected and the filtered arrayList when one is;
                                            // any text is searched within arrayList.
                                            if (query.equals("")) {
                                                if (tempPosition == 0) {
                                                    search(query, newArrayList);
                                                } else {
                                                    updateViewPagerData(arrayList);
                                                }
                                            } else {
                                                search(query, arrayList);
                                            }

                                        }
                                    });
                            // child1 moves down by the panel height in step with the panel.
                            child1.animate().translationY(parentHeight).setDuration(400);
                        }
                        break;


                }

                // Returning false reports the menu click as not consumed.
                return false;
            }
        });
    }

    /**
     * Rebuilds the pager from scratch: all fragments are removed, then one AgendaEvent is added
     * per day whose sessions array is not null, titled by the day text with double spaces
     * collapsed.
     */
    private void updateViewPagerData(ArrayList<AgendaRoot> arrayList) {
        agendaViewPagerAdapter.removeAllFragments();
        mAutoFocusTabLayoutPosition = 0;

        for (AgendaRoot root : arrayList) {

            // Spaces are removed before comparing with the current date in "MMMd" form, so a day
            // written "Mar 5" becomes "Mar5".
            String sGetDay = root.getDay().replace(" ", "").trim();
            String sGetCurrentDay = Utility.getCurrentDateAndTime("MMMd");


            // Focus the tab of today's date the first time it is found
            if (sGetDay.equals(sGetCurrentDay)) {
                if (mAutoFocusFlag) {
                    mAutoFocusFlag = false;
                    // The counter is raised only after this check, so it holds today's tab index:
                    // with days Mar4 and Mar5 both having sessions and today being Mar5,
                    // currentPageView becomes 1.
                    currentPageView = mAutoFocusTabLayoutPosition;

                }

            }

            // The counter counts the days that get a tab in this call. Its value is used
            // only while mAutoFocusFlag is still true.
            if (root.getSessions() != null) {
                mAutoFocusTabLayoutPosition++;
            }


            if (root.getSessions() != null) {
                AgendaSession[] agendaSessions = root.getSessions();



                ArrayList<AgendaSession> agendaSessionArrayList= new ArrayList<>();

                agendaSessionArrayList.addAll(Arrays.asList(agendaSessions));
                // Each AgendaEvent gets the focus flag as it stands when its day is added: true
                // for days before today's, false from today's day on, and true for all when today
                // never appears.
                agendaViewPagerAdapter.addFragment(new AgendaEvent(agendaSessions,context,mAutoFocusFlag), root.getDay().replace("  ", " "));
                agendaViewPagerAdapter.notifyDataSetChanged();


            }


        }

        if (currentPageView == 0) {
            // page may itself be 0, which shows the first day.
            agendaViewPager.setCurrentItem(page);
        } else {
            agendaViewPager.setCurrentItem(currentPageView);
            // The runnable is posted, so it runs after the notifyDataSetChanged below has updated
            // the tabs. A filtered answer may have fewer days than currentPageView: the pager then
            // shows its last page and no tab is selected here.
            new Handler().postDelayed(new Runnable() {
                @Override
               public void run(){
                    if (currentPageView < agendaTabLayout.getTabCount()) {
                        agendaTabLayout.getTabAt(currentPageView).select();
                    }
                }
            },100);
        }
        agendaViewPagerAdapter.notifyDataSetChanged();
    }




}
