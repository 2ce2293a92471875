/*
 * Plays the video at the address given in the "url" extra in a window without the status bar. A
 * MediaController attached to the view provides the play, pause and seek controls.
 */
package com.app.eventur.abacus.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.app.eventur.abacus.R;

/**
 * Plays the video whose address comes in the "url" extra, full screen, with the standard
 * play/pause/seek controls.
 */
public class FullScreenVideo extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_video);

        VideoView videoView = (VideoView) findViewById(R.id.full_screen_video_view);
        MediaController mediaController = new MediaController(this);
        // Anchoring places the control bar over the video view, and the controller then drives
        // that view's playback.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.requestFocus();
        videoView.start();
    }
}
