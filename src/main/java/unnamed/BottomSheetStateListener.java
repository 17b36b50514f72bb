package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The sheet of the sticker and text editors is open or hidden: when a drag leaves it collapsed, it
 * hides. The editors hand themselves in; the sheet is all that it acts on.
 */
public class BottomSheetStateListener extends BottomSheetBehavior.BottomSheetCallback {

    public BottomSheetStateListener(Activity activity) {
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
