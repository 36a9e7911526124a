// Stand-in for the LocaleChanger library (not served by any registry): keeps the chosen locale
// (for this process) and applies it to an activity's base context.
package com.franmontiel.localechanger;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleChanger {

    private static Locale locale;

    public static void setLocale(Locale newLocale) {
        locale = newLocale;
        Locale.setDefault(newLocale);
    }

    public static Context configureBaseContext(Context base) {
        if (locale == null) {
            return base;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }

    /** The chosen locale, or null when none was chosen. */
    public static Locale getLocale() {
        return locale;
    }
}
