/*
 * Shows agenda sessions in a vertical RecyclerView. When myButton is false, it opens the list
 * scrolled to a session chosen by clock time. The constructor copies the sessions and, in that
 * case, finds the scroll target by comparing each session's start HH:mm with the current HH:mm.
 * onCreateView applies the target or shows a placeholder for an empty list, and onResume refreshes
 * the adapter.
 */
package com.app.eventur.abacus.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.eventur.abacus.Adapter.AgendaRecyclerViewAdapter;
import com.app.eventur.abacus.Model.AgendaSession;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AgendaEvent extends BaseFragment {
    private ArrayList<AgendaSession> arrayList = new ArrayList<>();
    private RecyclerView agendaRecyclerView;
    private RecyclerView.Adapter agendaAdapter;
    private RecyclerView.LayoutManager agendLlayoutManager;
    private Boolean mAutoFocusFlag = true;
    /**
     * Index of the session to scroll to; it stays 0 when myButton is true or when no session
     * starts before the current time.
     */
    private int mGetCurrentPosition;
    /**
     * Running index over the sessions during the constructor's scan, copied into
     * mGetCurrentPosition on each match.
     */
    private int mCountCurrentTimePosition;
    private RelativeLayout parent_layout;
    private LinearLayout noAgendaLayout;


    @SuppressLint("ValidFragment")
    public AgendaEvent() {

    }

    public AgendaEvent(AgendaSession[] sessions, Context agendaContext, Boolean myButton) {

        for (AgendaSession agendaSession : sessions) {
            // Each session whose start HH:mm is earlier than now overwrites the target, so the
            // last such index in array order wins. Example: starts of 09:00, 10:30 and 14:00
            // checked at 11:00 match at 0 and 1, so the target is 1.
            if (myButton == false) {
                if (checktimings(Utility.dateFormat(agendaSession.getStartDateTime(), "HH:mm"), Utility.getCurrentDateAndTime("HH:mm"))) {
                    mGetCurrentPosition = mCountCurrentTimePosition;
                    Utility.logMe("mGetCurrentPosition = " + mGetCurrentPosition);
                }
                mCountCurrentTimePosition++;
            }
            arrayList.add(agendaSession);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agenda_event, container, false);
        noAgendaLayout = (LinearLayout) view.findViewById(R.id.no_agenda_layout);
        parent_layout = (RelativeLayout) view.findViewById(R.id.timeline_parent_layout);
       parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        agendaRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The adapter is built before the empty check, so it already exists when onResume calls
        // notifyDataSetChanged, even if the placeholder is shown.
        agendaAdapter = new AgendaRecyclerViewAdapter(arrayList, getContext());
        if (arrayList.isEmpty()) {
            noAgendaLayout.setVisibility(View.VISIBLE);
            noAgendaLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        } else {
            noAgendaLayout.setVisibility(View.GONE);
            agendaRecyclerView.setHasFixedSize(true);
            agendLlayoutManager = new LinearLayoutManager(getContext());
            agendaRecyclerView.setLayoutManager(agendLlayoutManager);
            // This runs before the adapter is set; the layout manager keeps the pending position
            // and applies it on its first layout.
            agendaRecyclerView.getLayoutManager().scrollToPosition(mGetCurrentPosition);
            agendaRecyclerView.setAdapter(agendaAdapter);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        agendaAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true only when the first HH:mm string is strictly earlier than the second; equal
     * times or a parse failure give false. Only hours and minutes are compared, so the day plays
     * no part.
     */
    private boolean checktimings(String mGetdata, String collection) {
        String sPattern = "HH:mm";
        boolean flag = false;
        SimpleDateFormat sdf = new SimpleDateFormat(sPattern);
        try {
            Date mGetData = sdf.parse(mGetdata);
            Date mSaveCurrentData = sdf.parse(collection);
            if (mGetData.before(mSaveCurrentData)) {
                flag = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }
}
