/*
 * Shows one image full screen, loaded by Picasso from the "image" extra, and on back uses the
 * "user_id" extra to decide where to go.
 */
package com.app.eventur.abacus.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.squareup.picasso.Picasso;

public class ImageDetailScreen extends AppCompatActivity {

    private ImageView imageView;
    private int userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail_screen);
        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.activity_image_detail_screen);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        imageView=(ImageView)findViewById(R.id.profile_image_view);
        // Picasso loads the image in the background and sets it on the view when it is ready.
        Picasso.with(this).load(getIntent().getStringExtra("image")).into(imageView);
        userID=getIntent().getIntExtra("user_id",0);
    }

    @Override
    public void onBackPressed() {
        // For the signed-in user's own image, back simply returns; for anyone else it opens that
        // user's profile and closes this screen.
        if (userID==SlidingSidebar.userDetails.getId()){
            super.onBackPressed();
        }
        else {
            Intent intent = new Intent(this, BaseProfileScreen.class);
            intent.putExtra("user_id", userID);
            startActivity(intent);
            finish();
            super.onBackPressed();
        }
    }
}
