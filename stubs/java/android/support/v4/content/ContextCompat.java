// Stand-in for the one method of the old support library's ContextCompat that the served
// MaterialBetterSpinner (betterspinner library-material 1.1.0) calls; hands on to AndroidX.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static Drawable getDrawable(Context context, int id) {
        return androidx.core.content.ContextCompat.getDrawable(context, id);
    }
}
