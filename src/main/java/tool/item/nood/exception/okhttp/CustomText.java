/*
 * Text view that applies a bold font from the app's assets at the end of each constructor; every
 * new instance reads the font file again.
 */
package tool.item.nood.exception.okhttp;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomText extends AppCompatTextView {

    public CustomText(Context context) {
        super(context);
        loadFont();
    }

    public CustomText(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadFont();
    }

    public CustomText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadFont();
    }

    public final void loadFont() {
        try {
            // In a layout editor preview the font is not loaded and the default typeface shows; at
            // runtime a failed load is logged and ignored.
            if (!isInEditMode()) {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "mollen_bold.otf");
                setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
