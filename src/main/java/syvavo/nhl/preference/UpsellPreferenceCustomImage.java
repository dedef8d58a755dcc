/*
 * A preference row that can be locked: while locked, its bound view and every descendant view are
 * drawn disabled, and a click goes to the optional upsell handler instead of the normal preference
 * click. setLocked stores the flag and calls notifyChanged so the row is rebound, and onBindView
 * then applies the combined enabled state.
 */
package syvavo.nhl.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import valrarix._syvavo.preference.UpsellHandler;
import valrarix._engine30.PreferenceCustomImage;

public class UpsellPreferenceCustomImage extends PreferenceCustomImage {

	/**
	 * Starts locked, so the row stays disabled and routes clicks to the upsell until
	 * setLocked(false) is called.
	 */
	protected boolean locked = true;
	protected UpsellHandler upsellListener = null;
	
	public UpsellPreferenceCustomImage(Context context) {
		super(context);
	}

	public UpsellPreferenceCustomImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected void triggerUpsell() {
		// Without a handler, a click on a locked row does nothing.
		if( upsellListener != null ) {
			upsellListener.onDisabledClick(this);
		}
	}
	
	// Applies the enabled state to the view and all of its children
	protected void setEnabledRecursive(View someView, boolean enabled) {
		someView.setEnabled(enabled);
		if(someView instanceof ViewGroup) {
			ViewGroup group = (ViewGroup)someView;
	        for(int i = 0; i < group.getChildCount(); i++ ) {
	        	setEnabledRecursive(group.getChildAt(i), enabled);
	        }
		}
	}
	
	public void setUpsellListener(UpsellHandler listener) {
		upsellListener = listener;
	}
	
	public void setLocked(boolean isLocked) {
		locked = isLocked;
		notifyChanged();
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// The row is enabled only when the framework enables it and it is unlocked; either
		// condition alone disables it.
		boolean enabled = isEnabled() && !locked;
		setEnabledRecursive(view, enabled);
	}
	
	@Override
	protected void onClick() {
		if (locked) {
			triggerUpsell();
		} else {
			super.onClick();
		}
	}
}
