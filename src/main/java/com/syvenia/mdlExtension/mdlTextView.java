/*
 * Draws an optional line of text centered in the view, on top of whatever TextView itself renders.
 * setTextStyle or setTextWithSize stores the text, size, color and typeface, and onDraw reads them
 * on each pass. onDraw converts the size from sp with spToPx and hands the full view bounds to
 * drawCenteredText. Nothing extra is drawn while the text is empty or the background is a
 * BitmapDrawable.
 */
package com.syvenia.mdlExtension;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class mdlTextView extends TextView
{
    private String  text           = "";
    private int     textSize      = 0;
    private int     textColor     = ColorPalette.WHITE;
    private Typeface typeface      = Typeface.DEFAULT;
    private int   identificationID = -1;

    public mdlTextView(Context context)
    {
        super(context);
    }

    public mdlTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Utility method to convert scaled pixels to device specific pixels.
     *
     * @param context Context to get resources and device specific display metrics
     * @param sp       A scale independent pixel unit to convert to pixels.
     * @return float   A float value to represent px equivalent to sp depending on device
     */
    public static float spToPx(Context context, float sp) {
        // With no Context the system Resources are used, so the result follows the system display
        // metrics; for example, at a scaled density of 2.0, 32 sp gives 64 px.
        Resources r;
        if (context == null) {
            r = Resources.getSystem();
        } else {
            r = context.getResources();
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
    }

    void drawCenteredText(Canvas canvas, String text, int color, int alpha, int fontSize, RectF bounds)
    {
        float cx = bounds.left + bounds.width() / 2;
        float cy = bounds.top  + bounds.height() / 2;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        paint.setColor(color);
        paint.setAlpha(alpha);
        paint.setTypeface(typeface);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The x start is the center minus half the measured width. The baseline is the center
        // minus half of ascent plus descent, and since ascent is negative this moves it down;
        // ascent -30 and descent 8 put the baseline 11 px below the center, which centers the
        // glyph box vertically.
        canvas.drawText(text, cx-(paint.measureText(text)/2.0f), cy-((metrics.ascent + metrics.descent)/2.0f), paint);
    }

    public void setTextWithSize(String text, int textSize)
    {
        // Resets the color to white and the typeface to the default, replacing any earlier
        // setTextStyle styling.
        setTextStyle(text, textSize, ColorPalette.WHITE, Typeface.DEFAULT);
    }

    public void setTextStyle(String text , int textSize, int textColor, Typeface textTypeface)
    {
        // Only stores the values and requests no redraw, so callers invalidate the view
        // themselves. text must not be null, since onDraw calls equals on it.
        this.text  = text;
        this.textSize  = textSize;
        this.textColor = textColor;
        this.typeface  = textTypeface;
    }

    public int getIdentificationID() { return identificationID; }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if(getBackground() instanceof BitmapDrawable) { return; }

        if(text.equals("") ==false)
        {
            RectF bounds = new RectF(0, 0, getWidth(), getHeight());
            drawCenteredText(canvas, text, textColor, 255, (int)spToPx(getContext(), textSize), bounds);
        }
    }

    public void setIdentificationID(int id) { identificationID = id; }
}
