/*
 * Shows a contact-information layout under a toolbar whose title comes from an intent extra; the
 * back arrow leaves through onBackPressed.
 */
package com.app.eventur.abacus.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;

public class ContactInformation extends BaseActivity {
    private LinearLayout parent_layout;
    private Toolbar contactInformationToolbar;
    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_information);
        parent_layout = (LinearLayout) findViewById(R.id.activity_contact_information);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        super.displayToolbar();
        contactInformationToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        // capitalize is applied to the extra's key, not to the title, so the title is whatever is
        // stored under the key that call returns; a missing extra leaves the title empty.
        toolbarTitle.setText(getIntent().getStringExtra(Utility.capitalize("Event_Name")));
        contactInformationToolbar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //Toolbar implementation
            case R.id.toolbar_back_button:
                // Going through onBackPressed rather than finish also runs any back handling of
                // the base class.
                onBackPressed();
                break;

        }
    }
}
