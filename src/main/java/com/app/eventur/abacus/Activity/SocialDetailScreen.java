/*
 * Shows the social detail layout only: onCreate inflates activity_social_detail_screen and sets no
 * data or listeners.
 */
package com.app.eventur.abacus.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.eventur.abacus.R;

public class SocialDetailScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_detail_screen);
    }
}
