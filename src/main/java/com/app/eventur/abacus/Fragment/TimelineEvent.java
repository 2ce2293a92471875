/*
 * Shows a list of agenda sessions in a RecyclerView, using the sessions handed to its constructor
 * rather than loading any itself. onCreateView decides, from whether that list is empty, between
 * showing the session list and showing a no-agenda layout.
 */
package com.app.eventur.abacus.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.eventur.abacus.Adapter.TimeLineRecyclerViewAdapter;
import com.app.eventur.abacus.Model.AgendaSession;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;

import java.util.ArrayList;

public class TimelineEvent extends Fragment {

    private RecyclerView agendaRecyclerView;
    private RecyclerView.Adapter agendaAdapter;
    private RecyclerView.LayoutManager agendLlayoutManager;

    private RelativeLayout parent_layout ;
    private LinearLayout noAgendaLayout;

    /**
     * Filled only by the array constructor; onCreateView reads it as it stands.
     */
    ArrayList<AgendaSession> arrayList = new ArrayList  <>();

    /**
     * Leaves the list empty, so this form always shows the no-agenda layout; Android also uses
     * this constructor when it re-creates the fragment, and in that case the sessions passed
     * earlier are not restored.
     */
    public TimelineEvent() {
    }

    public TimelineEvent(AgendaSession[] agendaSessions) {

        for (AgendaSession agendaItem : agendaSessions) {
            arrayList.add(agendaItem);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agenda_event, container, false);

        parent_layout = (RelativeLayout) view.findViewById(R.id.timeline_parent_layout);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

        noAgendaLayout = (LinearLayout) view.findViewById(R.id.no_agenda_layout);
        // Decided once per view creation, from the list as it is at that moment.
        if(arrayList.size()==0){
            noAgendaLayout.setVisibility( View.VISIBLE);

            noAgendaLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        }else{
            noAgendaLayout.setVisibility( View.GONE);
        }

        agendaRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        agendaAdapter = new TimeLineRecyclerViewAdapter(arrayList, getContext());

        agendaRecyclerView.setHasFixedSize(true);
        agendLlayoutManager = new LinearLayoutManager(getContext());

        agendaRecyclerView.setLayoutManager(agendLlayoutManager);
        agendaRecyclerView.setAdapter(agendaAdapter);
        return view;
    }
}
