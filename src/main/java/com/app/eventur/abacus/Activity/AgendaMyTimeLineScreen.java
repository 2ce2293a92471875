/*
 * Hosts a MyTimelineSidebar fragment in one of two modes set by the "Profile" intent extra:
 * "Timeline" shows the timeline of the user given by user_id, and any other value selects "My
 * Timeline". The mode decides the bundle handed to the fragment, the toolbar title and where the
 * back icon leads. In "Timeline" mode back opens BaseProfileScreen for the same user_id and ends
 * this screen; otherwise it acts like the system back.
 */
package com.app.eventur.abacus.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.eventur.abacus.Fragment.MyTimelineSidebar;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Utility;

public class AgendaMyTimeLineScreen extends BaseActivity {
    /**
     * Begun once in onCreate and committed once in replaceFragmentAfterTapOnSideBarMenuItems.
     */
    private FragmentTransaction fragmentTransaction;
    private MyTimelineSidebar sidebarMyTimelineFragment;
    private Toolbar toolbar;
    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;
    /**
     * True only when the "Profile" extra equals "Timeline"; picks the toolbar title.
     */
    private boolean timelineStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_agenda_my_time_line_screen);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            sidebarMyTimelineFragment = new MyTimelineSidebar();
            Bundle bundle = new Bundle();
            // A missing "Profile" extra makes equals throw, which lands in the alert handler.
            if (getIntent().getStringExtra("Profile").equals("Timeline")) {
                timelineStatus = true;
                bundle.putString("Profile", "Timeline");
                // user_id defaults to 0 when the caller did not pass it.
                bundle.putInt("user_id", getIntent().getIntExtra("user_id", 0));
            } else {
                timelineStatus = false;
                bundle.putString("Profile", "My Timeline");
            }
            sidebarMyTimelineFragment.setArguments(bundle);
            replaceFragmentAfterTapOnSideBarMenuItems(R.id.timeline_frameLayout, sidebarMyTimelineFragment);

            super.displayToolbar();
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
            toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
            if (timelineStatus)
                toolbarTitle.setText("Timeline");
            else
                toolbarTitle.setText("My Timeline");
            setSupportActionBar(toolbar);
            toolbarBackIcon.setOnClickListener(this);
            toolbar.setOnClickListener(this);

        } catch (Exception e) {
            Utility.showAlertDialog(this, "Something went wrong.........Try Again");
        }


    }

    /**
     * Uses the one transaction begun in onCreate, so this can run only once per activity instance.
     */
    private void replaceFragmentAfterTapOnSideBarMenuItems(int containerLayout, Fragment fragment) {
        fragmentTransaction.replace(containerLayout, fragment);
        fragmentTransaction.commit();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                // Re-reads the extra instead of timelineStatus; both give the same answer.
                if (getIntent().getStringExtra("Profile").equals("Timeline")) {
                    // Reopens the profile for the same user and finishes, so this screen does not
                    // stay on the back stack.
                    Intent i = new Intent(this, BaseProfileScreen.class);
                    i.putExtra("user_id", getIntent().getIntExtra("user_id", 0));
                    startActivity(i);
                    finish();
                } else {
                    onBackPressed();
                }
                break;
        }
    }
}
