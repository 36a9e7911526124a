// Stand-in for the LocaleChanger library (not served by any registry): recreates an activity so it
// picks up the chosen locale, also one that was paused when the locale changed.
package com.franmontiel.localechanger.utils;

import android.app.Activity;

import com.franmontiel.localechanger.LocaleChanger;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class ActivityRecreationHelper {

    private static final Map<Activity, Locale> SEEN = new WeakHashMap<>();

    public static void onResume(Activity activity) {
        Locale current = LocaleChanger.getLocale();
        boolean known = SEEN.containsKey(activity);
        Locale seen = SEEN.put(activity, current);
        if (known && current != null && !current.equals(seen)) {
            activity.recreate();
        }
    }

    public static void recreate(Activity activity, boolean animate) {
        SEEN.put(activity, LocaleChanger.getLocale());
        activity.recreate();
    }
}
