/*
 * Builds pressed-state backgrounds and images for Android views and tells whether the screen is
 * large. Each setPressedState overload reads the view's current drawable and passes it, with an
 * optional pressed drawable, to getStateListDrawable. It then puts the resulting StateListDrawable
 * back on the same view. When no pressed drawable is given, the private StateDrawable darkens its
 * own content with a color filter while the pressed state is active.
 */
package com.brilalor.marketplace.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

/**
 * Utility class for various UI methods
 */
@SuppressLint("NewApi")
public class UIUtil {

	private UIUtil() {}
	
	public static boolean isTablet(Context c) {
		// Masks screenLayout down to its size bits and compares them as ordered constants, so both
		// large and extra-large layouts count as tablets.
		return (c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	/**
	 * Sets a pressed state for the background of the given view. The default pressed
	 * state darkens the background by applying a color filter in SRC_ATOP mode.
	 * @param v The View upon which to apply the pressed state. If <code>view</code> 
	 * is null no action will be taken.
	 */
	public static void setPressedState(View v) {
		setPressedState(v, null);
	}
	
	/**
	 * Sets a pressed state for the background of the given view.
	 * @param v The View upon which to apply the pressed state.
	 * @param pressedState A Drawable representing the pressed state. If <code>null</code>
	 * the default pressed state (a darkening SRC_ATOP color filter) is used.
	 */
	public static void setPressedState(View v, Drawable pressedState) {
		if (v != null) {
			Drawable d = getStateListDrawable(v.getBackground(), pressedState);

			// setBackground exists only from API 16, so older releases use the deprecated
			// setBackgroundDrawable; the NewApi suppression on the class covers this branch.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				v.setBackground(d);
				
			} else {
				v.setBackgroundDrawable(d);
			}
		}
	}

	/**
	 * Sets a pressed state for the image of the given view. The default pressed
	 * state darkens the image by applying a color filter in SRC_ATOP mode.
	 * @param v The ImageView that represents the image upon which to apply the pressed state.
	 * If <code>view</code> is null no action will be taken.
	 */
	public static void setPressedState(ImageView v) {
		setPressedState(v, null);
	}

	/**
	 * Sets a pressed state for the image of the given view.
	 * @param v The ImageView that represents the image upon which to apply the pressed state.
	 * @param pressedState A Drawable representing the pressed state. If <code>null</code>
	 * the default pressed state (a darkening SRC_ATOP color filter) is used.
	 */
	public static void setPressedState(ImageView v, Drawable pressedState) {
		if (v != null) {
			v.setImageDrawable(getStateListDrawable(v.getDrawable(), pressedState));
		}
	}
	
	/**
	 * Returns null when the view has no drawable, so a view without a background gets a null
	 * background again. The empty state set matches every state, and a StateListDrawable uses the
	 * first matching entry, so the default entry must be added after the pressed one or it would
	 * hide it. The default entry is a new drawable built from the current drawable's constant
	 * state, so the view's own drawable instance is not placed in the list.
	 */
	private static StateListDrawable getStateListDrawable(Drawable d, Drawable p) {
		StateListDrawable stateList = null;
		
		if (d != null) {
			Drawable current = d.getCurrent();
			
			if (p != null) {
				stateList = new StateListDrawable();
				stateList.addState(new int[] { android.R.attr.state_pressed }, p);
				
			} else {
				stateList = new StateDrawable();
			}
			
			stateList.addState(new int[] {}, current.getConstantState().newDrawable());
		}
		
		return stateList;
	}
	
	/**
	 * Has no separate pressed drawable; it reacts to state changes by setting or clearing a
	 * darkening color filter on itself. isStateful returns true so that the view forwards state
	 * changes to it.
	 */
	private static class StateDrawable extends StateListDrawable {
		
		public static final int STATE_PRESSED_FILTER_COLOR = Color.parseColor("#55000000"); 
		
		@Override
		protected boolean onStateChange(int[] states) {
			for (int i : states) {
				if (i == android.R.attr.state_pressed) {
					super.setColorFilter(STATE_PRESSED_FILTER_COLOR, PorterDuff.Mode.SRC_ATOP);
					break;
					
				} else {
					super.clearColorFilter();
				}
			}
			
	        return super.onStateChange(states);
		}
		
		@Override
		public boolean isStateful() {
			return true;
		}
	};
}
