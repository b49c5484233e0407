/*
 * A text span that draws its range with a chosen Typeface. For both drawing and measuring, it
 * hands the paint to applyTypeface, which keeps any bold or italic the paint already had by faking
 * whatever the new typeface lacks.
 */
package app.typeface;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class StyledTypefaceSpan extends TypefaceSpan
{
    public final Typeface typeface;

    public StyledTypefaceSpan(String family, Typeface typeface)
    {
        super(family);
        this.typeface = typeface;
    }

    // Fakes the bold and italic styles of the paint's current typeface that the new typeface lacks.
    public final void applyTypeface(Paint paint, Typeface typeface)
    {
        try
        {
            int style = 0;
            if (paint.getTypeface() != null)
            {
                style = paint.getTypeface().getStyle();
            }
            // These are the style bits the paint had but the new typeface lacks. For example, a
            // paint at BOLD_ITALIC (3) given a NORMAL (0) typeface yields ~0 & 3 = 3, so both fake
            // bold and skew are set.
            int missing = ~typeface.getStyle() & style;
            if ((missing & Typeface.BOLD) != 0)
            {
                paint.setFakeBoldText(true);
            }
            if ((missing & Typeface.ITALIC) != 0)
            {
                paint.setTextSkewX(-0.25f);
            }
            paint.setTypeface(typeface);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint)
    {
        applyTypeface(textPaint, this.typeface);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint)
    {
        // Measuring goes through the same path as drawing, so the measured width matches the drawn
        // glyphs.
        applyTypeface(textPaint, this.typeface);
    }
}
