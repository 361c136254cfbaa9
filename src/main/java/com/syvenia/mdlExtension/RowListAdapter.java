/*
 * Fills a ListView's rows from ChartData items. Each row reuses or inflates rowLayout, is indented
 * by the item's padding, and gets an image, a button and one TextView per entry. The button
 * carries the item's style as its identification id and reports clicks to the activity, which must
 * implement View.OnClickListener or getView throws ClassCastException.
 */
package com.syvenia.mdlExtension;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List rows built from ChartData: a prefix image, one text line per entry, and a suffix button
 * whose clicks go to the activity, identified by the row's style.
 */
public class RowListAdapter extends ArrayAdapter<ChartData> {
	private final Activity activity;
	private final int rowLayout;
	private final int prefixImage;
	private final int suffixButton;
	private final int listArea;
	/**
	 * 1 shows the prefix image and the suffix button; 0 shows the text lines alone.
	 */
	private int displayMode = 0;

	public RowListAdapter(Activity activity, ListView listView, int rowLayout, int prefixImage,
			int suffixButton, int listArea, ArrayList<ChartData> rows) {
		super(activity, rowLayout, rows);
		this.activity = activity;
		this.rowLayout = rowLayout;
		this.prefixImage = prefixImage;
		this.suffixButton = suffixButton;
		this.listArea = listArea;
	}

	public void setDisplayMode(int mode) { displayMode = mode; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating against parent without attaching lets the ListView add the row itself.
		View row = (convertView != null) ? convertView
				: activity.getLayoutInflater().inflate(rowLayout, parent, false);
		ChartData data = getItem(position);
		row.setPadding(data.getPadding(), 0, 0, 0);
		// Any mode other than 1 hides both the image and the button.
		int shown = (displayMode == 1) ? View.VISIBLE : View.GONE;

		ImageView image = row.findViewById(prefixImage);
		image.setImageResource(data.getIndex());
		image.setVisibility(shown);

		mdlButton button = row.findViewById(suffixButton);
		button.setButtonType(2);
		button.setImage(BitmapEffects.loadBitmap(activity, data.getAnchor()), 0);
		button.setIdentificationID(data.getStyle());
		button.setOnClickListener((View.OnClickListener) activity);
		button.setVisibility(shown);

		LinearLayout area = row.findViewById(listArea);
		// A recycled row still holds the previous item's lines; without clearing, lines would pile
		// up.
		area.removeAllViews();
		for (int i = 0; i < data.getCount(); i++) {
			TextView line = new TextView(activity);
			line.setText(data.getLabel(i));
			// setTextSize(float) takes sp, so getValue is read here as a text size.
			line.setTextSize(data.getValue(i));
			line.setTextColor(data.getColor(i));
			area.addView(line);
		}
		return row;
	}
}
