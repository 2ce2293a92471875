/*
 * Supplies a pager with sign-in pages held in a list that getItem and getCount read by position.
 * addSigninOptions appends one EmailSignUp, one FacebookSignIn and one GooglePlusSignIn fragment,
 * in that order.
 */
package com.app.eventur.abacus.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.app.eventur.abacus.Fragment.EmailSignUp;
import com.app.eventur.abacus.Fragment.FacebookSignIn;
import com.app.eventur.abacus.Fragment.GooglePlusSignIn;

import java.util.ArrayList;

public class SignInViewPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<Fragment> fragments = new ArrayList<>();


    public SignInViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    private void EmailSignIn() {
        fragments.add(new EmailSignUp());
    }

    private void FacebookSignIn() {
        fragments.add(new FacebookSignIn());
    }

    private void GooglePlusSignIn() {
        fragments.add(new GooglePlusSignIn());
    }

    /**
     * Until this is called, getCount is 0 and the pager shows nothing. Each call appends three
     * more instances, so calling it twice gives six pages.
     */
    public void addSigninOptions() {
        EmailSignIn();
        FacebookSignIn();
        GooglePlusSignIn();

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
