// Stand-in for the Neumorphism library (not served by any registry): a plain card, a FrameLayout.
package soup.neumorphism;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NeumorphCardView extends FrameLayout {

    public NeumorphCardView(Context context) {
        super(context);
    }

    public NeumorphCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
