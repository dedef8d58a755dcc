/*
 * Copies the host app's generated styleable values into engine-package constants: one array of
 * attribute ids and eight indexes into it.
 */
package valrarix._engine30;

import airborne.nhlwp.R;

/**
 * The styleable attributes PreferenceCustomImage reads from its XML, as aapt numbers them.
 */
public final class AttrIds {
	/**
	 * Pass the array when obtaining styled attributes; each index constant below is a position in
	 * the returned TypedArray, not an attribute id itself.
	 */
	public static final int[] preferenceCustomImage = R.styleable.PreferenceCustomImage;
	public static final int preferenceCustomImage_aspectRatio = R.styleable.PreferenceCustomImage_aspectRatio;
	public static final int preferenceCustomImage_minScale = R.styleable.PreferenceCustomImage_minScale;
	public static final int preferenceCustomImage_overlayImage = R.styleable.PreferenceCustomImage_overlayImage;
	public static final int preferenceCustomImage_editorDialogTheme = R.styleable.PreferenceCustomImage_editorDialogTheme;
	public static final int preferenceCustomImage_editorDialogHideWindowTitle = R.styleable.PreferenceCustomImage_editorDialogHideWindowTitle;
	public static final int preferenceCustomImage_editorDialogTitle = R.styleable.PreferenceCustomImage_editorDialogTitle;
	public static final int preferenceCustomImage_imageChooserTitle = R.styleable.PreferenceCustomImage_imageChooserTitle;
	public static final int preferenceCustomImage_imageChooserToolTip = R.styleable.PreferenceCustomImage_imageChooserToolTip;
}
