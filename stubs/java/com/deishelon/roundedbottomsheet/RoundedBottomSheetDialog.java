// Stand-in for the RoundedBottomSheet library (not served by any registry): a Material
// BottomSheetDialog, so callers may treat it as one.
package com.deishelon.roundedbottomsheet;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class RoundedBottomSheetDialog extends BottomSheetDialog {

    public RoundedBottomSheetDialog(Context context) {
        super(context);
    }
}
