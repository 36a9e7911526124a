// Stand-in for the BetterSpinner library's plain BetterSpinner (not served by any registry; the
// served library-material AAR holds only MaterialBetterSpinner): a dropdown text field that is not
// typed into and shows all its items when tapped.
package com.weiwangcn.betterspinner.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class BetterSpinner extends AppCompatAutoCompleteTextView {

    public BetterSpinner(Context context) {
        this(context, null);
    }

    public BetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeyListener(null);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        if (getAdapter() instanceof Filterable) {
            // An empty filter brings back every item, whatever text is shown.
            ((Filterable) getAdapter()).getFilter().filter(null);
        }
        if (getAdapter() != null) {
            showDropDown();
        }
        return super.performClick();
    }
}
