package com.app.eventur.abacus.View;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The agenda's tab strip (fragment_side_agenda, id tabLayout). A plain TabLayout; it exists so the
 * layout can name its own class.
 */
public class CustomTablayout extends TabLayout {

    public CustomTablayout(Context context) {
        super(context);
    }

    public CustomTablayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
