/*
 * Text view that, from every constructor, replaces its typeface with a semibold font read from the
 * app's assets, so instances built from XML or in code look alike.
 */
package tool.item.nood.exception.okhttp;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomSemiText extends AppCompatTextView {

    public CustomSemiText(Context context) {
        super(context);
        loadFont();
    }

    public CustomSemiText(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadFont();
    }

    public CustomSemiText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadFont();
    }

    public final void loadFont() {
        try {
            if (!isInEditMode()) {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "opensanssemibold.ttf");
                setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
