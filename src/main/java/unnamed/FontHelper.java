package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/** Sets the app's text font, assets/fonts/ROBOTO-MEDIUM.TTF, on a text view. */
public class FontHelper {
    public static void applyFont(Context context, TextView textView) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ROBOTO-MEDIUM.TTF"));
    }
}
