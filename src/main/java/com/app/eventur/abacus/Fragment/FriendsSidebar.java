/*
 * Shows the friends sidebar screen: it inflates its layout and paints the root with the app
 * background colour, and has no other behaviour.
 */
package com.app.eventur.abacus.Fragment;

import android.app.PendingIntent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;

/**
 * Extends the support Fragment directly rather than BaseFragment, so it sends no API request and
 * has no response callbacks.
 */
public class FriendsSidebar extends  Fragment{
    private LinearLayout parent_layout;
    NfcAdapter nfcAdapter;
    PendingIntent pendingIntent;
    IntentFilter[] readTagFilters;
    Tag detectedTag;

    public FriendsSidebar() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sidebar_friends, container, false);
        parent_layout = (LinearLayout)rootView.findViewById(R.id.friend_layout);

        // Color.parseColor throws IllegalArgumentException if Constant.APP_BACKGROUND_COLOR is not
        // a colour string such as #RRGGBB.
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        return rootView;
    }
}
