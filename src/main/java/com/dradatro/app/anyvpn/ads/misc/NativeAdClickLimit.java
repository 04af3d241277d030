package com.dradatro.app.anyvpn.ads.misc;

import com.common.utils.proguard.IMembers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Daily cap on native-ad clicks: once reached, native ads stop loading until the next day.
 */
public class NativeAdClickLimit implements IMembers {
    public int maxClicks;
    public int clicks;
    public String day;

    /**
     * Starts a new count on a new day; true when something changed.
     */
    public boolean checkData() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!today.equals(day)) {
            day = today;
            clicks = 0;
            return true;
        }
        return false;
    }

    public boolean isAllowLoadNativeAd() {
        return maxClicks <= 0 || clicks < maxClicks;
    }
}
