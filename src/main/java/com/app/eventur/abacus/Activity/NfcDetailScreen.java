/*
 * Shows the details of a scanned contact passed in the "LeadList" intent extra, with the contact's
 * full name as the toolbar title. Each entry in the list overwrites the same text views, so only
 * the last contact stays visible, and an empty list leaves every field and the title blank.
 */
package com.app.eventur.abacus.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.eventur.abacus.Model.Nfc;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;

import java.util.ArrayList;

public class NfcDetailScreen extends BaseActivity implements View.OnClickListener
{
    private LinearLayout parent_layout;
    private Toolbar contactDetailToolbar;
    private TextView toolbarTitle;
    private ArrayList<Nfc> contactList = new ArrayList<>();
    private ImageView toolbarBackIcon;
    private TextView leadFullName, leadAddress, leadOrganization, leadLastName, leadPhone, leadEmail, leadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_detail_screen);

        // Setting app background color
        parent_layout = (LinearLayout) findViewById(R.id.nfc_details_screen);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        //Toolbar settings
        displayToolbar();
        contactDetailToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(NfcDetailScreen.this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        contactDetailToolbar.setOnClickListener(NfcDetailScreen.this);

        leadFullName = (TextView) findViewById(R.id.contact_edit_first_name);
        leadAddress = (TextView) findViewById(R.id.contact_edit_address);
        leadOrganization = (TextView) findViewById(R.id.contact_edit_organization);
        leadLastName = (TextView) findViewById(R.id.contact_edit_last_name);
        leadPhone = (TextView) findViewById(R.id.contact_edit_phone);
        leadEmail = (TextView) findViewById(R.id.contact_edit_email);
        leadUrl = (TextView) findViewById(R.id.contact_edit_url);
        // The extra is cast to ArrayList<Nfc>, so the sender must put a serializable ArrayList of
        // Nfc under this key.
        contactList = (ArrayList<Nfc>) getIntent().getSerializableExtra("LeadList");

        for (Nfc contact : contactList)
        {
            try
            {
                // An empty string stands in for a null name, so capitalize always receives a
                // non-null value for the title.
                String fullName = "";
                if(contact.getFullName() != null)
                {
                    fullName = contact.getFullName();
                }
                toolbarTitle.setText(Utility.capitalize(fullName));

                leadFullName.setText(contact.getFullName());
                leadAddress.setText(contact.getAddress());
                leadOrganization.setText(contact.getOrganization());
                leadPhone.setText(contact.getPhone());
                leadEmail.setText(contact.getEmail());
                leadUrl.setText(contact.getUrl());
            }
            catch (Exception e)
            {
                Utility.showAlertDialog(this, "Something went wrong.........Try Again");
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; a tap on the toolbar itself matches no case and does
        // nothing.
        switch (v.getId())
        {
            case R.id.toolbar_back_button:
                finish();
        }
    }
}
