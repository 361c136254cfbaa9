package com.syvenia.mdlExtension;

/**
 * Colours shared by the screens, the calendar's day bands and the buttons.
 */
public class ColorPalette {
	public static final int WHITE = 0xFFFFFFFF;
	public static final int BLUE = 0xFF4A90E2;
	public static final int GRAY = 0xFF505050;
	public static final int RED = 0xFFC62828;
	public static final int YELLOW = 0xFFC89600;
	public static final int LIGHTGRAY = 0xFFC8C8C8;
	public static final int TRANSPARENT = 0x00000000;
	public static final int foreground = 0xFFF0F0F0;
	public static final int dotButton = 0xFF2E7D32;
}
