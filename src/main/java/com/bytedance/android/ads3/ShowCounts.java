/*
 * Keeps one counter per network and a day stamp in one preferences file; a stamp other than today
 * makes every counter read as 0. Both methods lock on the class, and increaseCount reads through
 * getCount, so a count and its rollover are handled together.
 */
package com.bytedance.android.ads3;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.android.adbridge.AppContext;
import com.hot.tower.adplat.AdNetworkType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Interstitials shown today, per network; compared with each network's daily quota. Kept in
 * SharedPreferences and started afresh each day.
 */
public class ShowCounts {
    private static final String PREFS = "ad_counts";
    private static final String DAY_KEY = "day";

    /**
     * Needs AppContext.init to have run first, since the Application comes from it.
     */
    private static SharedPreferences prefs() {
        return AppContext.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String today() {
        // The device's local date as yyyyMMdd; the US locale keeps ASCII digits whatever the
        // user's locale is.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static synchronized long getCount(AdNetworkType network) {
        SharedPreferences prefs = prefs();
        // When the stored day is not today, the old counts are stale, so 0 is returned without
        // clearing them.
        if (!today().equals(prefs.getString(DAY_KEY, null))) {
            return 0;
        }
        return prefs.getLong(network.toString(), 0);
    }

    public static synchronized void increaseCount(AdNetworkType network) {
        // Read through getCount, so a count from an earlier day starts again from 0.
        long count = getCount(network);
        SharedPreferences prefs = prefs();
        SharedPreferences.Editor editor = prefs.edit();
        // On a new day every network's count is cleared, not just this one, and today's stamp is
        // written. For example, with ADMOB at 3 yesterday and a FAN show today, FAN becomes 1 and
        // ADMOB reads 0.
        if (!today().equals(prefs.getString(DAY_KEY, null))) {
            editor.clear().putString(DAY_KEY, today());
        }
        // apply writes to disk in the background, but the new value is already in memory, so the
        // next getCount sees it.
        editor.putLong(network.toString(), count + 1).apply();
    }
}
