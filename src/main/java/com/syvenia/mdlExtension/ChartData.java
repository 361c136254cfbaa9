/*
 * ChartItem backed by four parallel lists with one element per entry, plus settings for the whole
 * chart. addEntry and addEntryWithColor add to all four lists together, so any position below
 * getCount is valid in each of them. Instances must come from create, because the public
 * constructor leaves the lists null. Until they are set, index, anchor, badge and padding are -1,
 * and title and subtitle are empty.
 */
package com.syvenia.mdlExtension;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartData implements ChartItem {
	private List<String> labels;
	private List<Float> values;
	private List<Integer> colors;
	private List<Integer> sizes;
	private int style;
	private int index = -1;
	private Bitmap icon = null;
	private int anchor = -1;
	private String title = "";
	private String subtitle = "";
	private Integer badge = -1;
	private int padding = -1;
	private Map<String, String> extras = new HashMap<>();
	private Map<String, Float[]> palettes = new HashMap<>();
	public ChartData() {
	}
	public static ChartData create() {
		ChartData data = new ChartData();
		data.labels = new ArrayList<>();
		data.values = new ArrayList<>();
		data.colors = new ArrayList<>();
		data.sizes = new ArrayList<>();
		return data;
	}

	@Override
	public int getStyle() {
		return style;
	}

	@Override
	public String getLabel(int position) {
		return labels.get(position);
	}

	@Override
	public String getSubtitle() {
		return subtitle;
	}

	@Override
	public Bitmap getIcon() {
		return icon;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public int getAnchor() {
		return anchor;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public int getBadge() {
		return badge;
	}

	/**
	 * Counts labels, which always matches the sizes of the other lists because entries are added
	 * to all four.
	 */
	@Override
	public int getCount() { return labels.size(); }

	@Override
	public float getValue(int position) {
		return values.get(position);
	}

	@Override
	public int getColor(int position) {
		return colors.get(position);
	}

	@Override
	public int getWidth(int position) {
		return sizes.get(position);
	}

	@Override
	public int getPadding() {
		return padding;
	}

	/**
	 * Uses black and a width of 3, which getWidth returns for that position.
	 */
	public void addEntry(String label, float value) {
		labels.add(label);
		values.add(value);
		colors.add(Color.BLACK);
		sizes.add(3);
	}
	/**
	 * Same as addEntry, but with the caller's color instead of black.
	 */
	public void addEntryWithColor(String label, float value, Integer color) {
		labels.add(label);
		values.add(value);
		colors.add(color);
		sizes.add(3);
	}
	public void setStyle(Integer style) { this.style = style; }
	public void setIndex(int index) { this.index = index; }
	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}
	public void setPadding(int padding) {
		this.padding = padding;
	}
}
