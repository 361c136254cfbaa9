/*
 * Serializable bag of named strings and ints that AdActivity passes between activities as an
 * intent extra; a missing string reads as "", and the constructor's class argument is not kept.
 */
package com.syvenia.mdlExtension;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ActivityData implements Serializable {
	private Map<String, String> strings = new HashMap<>();
	private Map<String, Integer> ints = new HashMap<>();
	public ActivityData(Class<?> clazz) {
	}
	public int getInt(String name) { return ints.get(name); }
	public String getString(String name) {
		if (strings.get(name) == null)
			return "";
		return strings.get(name);
	}
	public void putInt(String name, int value) { ints.put(name, value); }
	public void putString(String name, String value) { strings.put(name, value); }
}
