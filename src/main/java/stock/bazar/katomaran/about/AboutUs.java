package stock.bazar.katomaran.about;

import android.graphics.drawable.Drawable;

/**
 * Immutable row data for AboutusAdapter: a title, a subtitle and an icon drawable, each set on the
 * row exactly as given when it is bound.
 */
public class AboutUs {
    private final String title;
    private final String subtitle;
    private final Drawable icon;

    public AboutUs(String title, String subtitle, Drawable icon) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Drawable getIcon() {
        return icon;
    }
}
