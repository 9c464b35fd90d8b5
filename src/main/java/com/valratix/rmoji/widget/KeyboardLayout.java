package com.valratix.rmoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Infers the soft keyboard from its bottom edge. Below the first recorded bottom means open, and
 * equal to it means closed.
 */
public class KeyboardLayout extends RelativeLayout {

	private boolean keyboardOpen = false;
	private int fullHeight = 0;
	int openedHeight = 0;
	boolean heightReported = false;
	private KeyboardStateListener stateListener;

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The first non-zero bottom is kept as the closed height and never updated; -2 is reported
		// for closed.
		if (b != 0 && fullHeight == 0) {
			// keyboard is closed, store the full height
			fullHeight = b;
			if (stateListener != null) {
				stateListener.onStateChanged(-2);
			}
		}

		// if the keypad is brought up after not being up (we know this because our
		// current height is less than our full height) we report that the keypad
		// has been brought up.
		if (!keyboardOpen && fullHeight > b) {
			// keyboard is now open
			openedHeight = b;
			keyboardOpen = true;
			// Each opening allows exactly one height report.
			heightReported = false;
			if (stateListener != null) {
				stateListener.onStateChanged(-3);
			}
		}
		// Reports once, from a later smaller bottom. Opened at 1100, then 1000, reports 100.
		if (keyboardOpen && b < openedHeight && !heightReported) {
			// keyboard height changed
			if (stateListener != null) {
				stateListener.onKeyboardHeightChanged(openedHeight - b);
			}
			heightReported = true;
		}
		// Closing requires the bottom to return exactly to the stored full height.
		if (keyboardOpen && fullHeight == b) {
			keyboardOpen = false;
			if (stateListener != null) {
				stateListener.onStateChanged(-2);
			}
		}

	}

	/**
	 * Sets the listener notified about keyboard state changes.
	 * 
	 * @param stateListener
	 */
	public void setOnkbdStateListener(KeyboardStateListener stateListener) {
		this.stateListener = stateListener;
	}

	/**
	 * Receives keyboard state and height changes.
	 */
	public interface KeyboardStateListener {
		public void onStateChanged(int state);

		public void onKeyboardHeightChanged(int keyboardHeight);
	}

}
