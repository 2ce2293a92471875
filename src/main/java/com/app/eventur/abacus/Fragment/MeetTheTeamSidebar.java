/*
 * Shows a fragment with no state or network calls: it inflates the meet-the-team layout and tints
 * its root LinearLayout with the app-wide background colour from Constant.
 */
package com.app.eventur.abacus.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;

public class MeetTheTeamSidebar extends Fragment{

    private LinearLayout parent_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sidebar_meet_the_team, container, false);

        parent_layout = (LinearLayout)view.findViewById(R.id.meet_the_team_fragment_layout);
        // Color.parseColor throws IllegalArgumentException unless the string is a form such as
        // #RRGGBB.
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        return view;
    }
}
