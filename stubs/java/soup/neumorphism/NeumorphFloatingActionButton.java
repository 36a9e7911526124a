// Stand-in for the Neumorphism library (not served by any registry): a plain image button.
package soup.neumorphism;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class NeumorphFloatingActionButton extends AppCompatImageButton {

    public NeumorphFloatingActionButton(Context context) {
        super(context);
    }

    public NeumorphFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
