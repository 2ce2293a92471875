/*
 * Inflates the meet-the-team layout and paints its root with the configured background colour; the
 * recycler view is only looked up and stored.
 */
package com.app.eventur.abacus.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;

/**
 * A simple {@link Fragment} subclass.
 */
public class MeetTheTeamEvent extends Fragment {
    private LinearLayout parentLayout;
    private RecyclerView meetTheteamrecyclerView;

    public MeetTheTeamEvent() {
    // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_meet_the_team_event, container, false);
        parentLayout = (LinearLayout) view.findViewById(R.id.meet_the_team_parent_layout);
        meetTheteamrecyclerView = (RecyclerView) view.findViewById(R.id.meet_the_team_recycler_view);
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so
        // Constant.APP_BACKGROUND_COLOR must hold a colour string such as "#RRGGBB".
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        return view;
    }

}
