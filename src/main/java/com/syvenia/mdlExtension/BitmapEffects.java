package com.syvenia.mdlExtension;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Bitmap helpers for the image buttons.
 */
public class BitmapEffects {
	public static Bitmap loadBitmap(Context context, int drawableId) {
		return BitmapFactory.decodeResource(context.getResources(), drawableId);
	}

	/**
	 * Lays color over the opaque parts of a copy of bitmap.
	 */
	public static Bitmap tint(Bitmap bitmap, int color) {
		Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint();
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
		new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
		return result;
	}

	/**
	 * Draws text centred on a mutable bitmap.
	 */
	public static void drawText(Bitmap bitmap, String text, float size, int color, int alpha) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(size);
		paint.setColor(color);
		paint.setAlpha(alpha);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float x = (bitmap.getWidth() - paint.measureText(text)) / 2.0f;
		float y = bitmap.getHeight() / 2.0f - (metrics.ascent + metrics.descent) / 2.0f;
		new Canvas(bitmap).drawText(text, x, y, paint);
	}

	/**
	 * Scales to a square of size pixels; a size of 0 or less keeps the bitmap as it is.
	 */
	public static Bitmap resize(Bitmap bitmap, int size) {
		if (size <= 0) return bitmap;
		return Bitmap.createScaledBitmap(bitmap, size, size, true);
	}
}
