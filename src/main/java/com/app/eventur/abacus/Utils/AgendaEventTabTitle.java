/*
 * Pairs a month string and a day string for one agenda tab title; both are set once in the
 * constructor and only read afterwards.
 */
package com.app.eventur.abacus.Utils;

import android.support.annotation.NonNull;

public class AgendaEventTabTitle {
    private String mMonth;
   private String mDay;
    public AgendaEventTabTitle(@NonNull String month, @NonNull String day) {
        mMonth=month;
        mDay=day;
    }

    public String getMonth(){
        return mMonth;
    }
    public String getDay(){
        return mDay;
    }
}
