/*
 * An ImageSpan that draws its drawable centered between the line's top and bottom rather than at
 * ImageSpan's own alignment.
 */
package com.zenbedor.controls;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan{

	public static final String TAG = "VerticalImageSpan";
	
	public VerticalImageSpan(Drawable drawable) {
		super(drawable);
	}
	
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // center the drawable vertically within the line
        int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
        // For example, top 10, bottom 50 and drawable bottom 20 give (40-20)/2+10 = 20, leaving 10
        // pixels above and below.
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
