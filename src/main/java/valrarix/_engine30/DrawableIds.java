/*
 * Holds int constants named after drawables. Being static final compile-time constants, their
 * values are copied into each class that uses them when that class is compiled, so a changed value
 * only takes effect in users that are recompiled.
 */
package valrarix._engine30;

public final class DrawableIds {
	public static final int calendarview_header_background = 2130837506;
	public static final int color_picker_frame = 2130837508;
	public static final int color_picker_hues = 2130837509;
	public static final int color_picker_saturation = 2130837510;
	public static final int color_picker_saturation_bg = 2130837511;
	public static final int color_picker_value = 2130837512;
	public static final int crop_frame = 2130837553;
	public static final int enginefont = 2130837555;
	public static final int fifty_percent_black = 2130837558;
	public static final int help = 2130837567;
	public static final int listpreferencewithicon_listitem_highlight = 2130837608;
	public static final int preferencecolor_swatch = 2130837680;
	public static final int rotate_ccw = 2130837689;
	public static final int rotate_cw = 2130837690;
	public static final int twentyfive_percent_black = 2130837708;
	public static final int white_dot = 2130837783;
}
