package com.syvenia.mdlExtension;

import android.graphics.Bitmap;

/**
 * One row of chart or list data: entries by position, with the row's own style and images.
 */
public interface ChartItem {
	int getStyle();
	String getLabel(int position);
	String getSubtitle();
	Bitmap getIcon();
	String getTitle();
	int getAnchor();
	int getIndex();
	int getBadge();
	int getCount();
	float getValue(int position);
	int getColor(int position);
	int getWidth(int position);
	int getPadding();
}
