/*
 * Shows the relationship detail layout and nothing more; it has no listeners, requests or state of
 * its own.
 */
package com.app.eventur.abacus.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.eventur.abacus.R;

public class RelationshipDetailScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relationship_detail_screen);
    }
}
