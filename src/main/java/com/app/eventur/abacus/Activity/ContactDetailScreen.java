/*
 * Shows a contact's fields from the QR records in the "LeadList" extra in read-only text views,
 * with the contact's name as the toolbar title. Each record in the list is written to the same
 * views in turn, so the last record is the one left on screen. The toolbar back arrow closes the
 * screen.
 */
package com.app.eventur.abacus.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.eventur.abacus.Model.QR;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;

import java.util.ArrayList;

public class ContactDetailScreen extends BaseActivity {
    private TextView leadFirstName, leadLastName, leadPhone, leadPosition, leadEmail, leadAddress;
    private LinearLayout parent_layout;
    private Toolbar contactDetailToolbar;
    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;
    private ArrayList<QR> contactList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail_screen);
        parent_layout = (LinearLayout) findViewById(R.id.contact_fragment_layout);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        super.displayToolbar();
        contactDetailToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        contactDetailToolbar.setOnClickListener(this);

        leadFirstName = (TextView) findViewById(R.id.contact_edit_first_name);
        leadAddress = (TextView) findViewById(R.id.contact_edit_address);
        leadPosition = (TextView) findViewById(R.id.contact_edit_position);
        leadLastName = (TextView) findViewById(R.id.contact_edit_last_name);
        leadPhone = (TextView) findViewById(R.id.contact_edit_phone);
        leadEmail = (TextView) findViewById(R.id.contact_edit_email);

        // The extra must hold an ArrayList of QR; a null extra throws in the loop, outside the
        // per-contact try.
        contactList = (ArrayList<QR>) getIntent().getSerializableExtra("LeadList");
        for (QR contact : contactList) {
            try {
                // The title joins first and last name with a space: with only a last name "Doe" it
                // becomes " Doe", and with neither it stays empty.
                String fullName = "";
                if (contact.getFirstName() != null) {
                    fullName = contact.getFirstName();
                }
                if (contact.getLastName() != null) {
                    fullName = fullName + " " + contact.getLastName();
                }
                toolbarTitle.setText(Utility.capitalize(fullName));
                leadFirstName.setText(Utility.capitalize(contact.getFirstName()));
                leadLastName.setText(Utility.capitalize(contact.getLastName()));
                leadAddress.setText(contact.getAddress());
                leadPosition.setText(contact.getPosition());
                leadPhone.setText(contact.getPhone());
                leadEmail.setText(contact.getEmail());
            } catch (Exception e) {
                // A failure shows an alert, and the loop goes on to the next record.
                Utility.showAlertDialog(this, "Something went wrong.........Try Again");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //Toolbar implementation
            case R.id.toolbar_back_button:
                finish();
                break;
        }
    }
}
