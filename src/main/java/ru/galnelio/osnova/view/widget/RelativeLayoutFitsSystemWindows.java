/*
 * Layout that records the system window insets and lets its children see only the bottom one.
 * onApplyWindowInsets stores all four sides into a four-slot array in left, top, right, bottom
 * order, then passes RelativeLayout a copy whose left, top and right insets are zeroed, so the
 * default inset handling and the children react to the bottom edge alone.
 */
package ru.galnelio.osnova.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

public class RelativeLayoutFitsSystemWindows extends RelativeLayout {

	/**
	 * Last insets seen, indexed 0 left, 1 top, 2 right, 3 bottom; all zero until the first inset
	 * pass reaches this view.
	 */
	private int[] systemInsets = new int[4];

	public RelativeLayoutFitsSystemWindows(Context context) {
		super(context);
	}

	public RelativeLayoutFitsSystemWindows(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RelativeLayoutFitsSystemWindows(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public WindowInsets onApplyWindowInsets(WindowInsets insets) {
		// Below this SDK level the insets are returned unchanged and the array keeps its zeros.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			systemInsets[0] = insets.getSystemWindowInsetLeft();
			systemInsets[1] = insets.getSystemWindowInsetTop();
			systemInsets[2] = insets.getSystemWindowInsetRight();
			systemInsets[3] = insets.getSystemWindowInsetBottom();
			// Only the bottom inset is passed on to the children
			insets = super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()));
		}
		return insets;
	}
}
