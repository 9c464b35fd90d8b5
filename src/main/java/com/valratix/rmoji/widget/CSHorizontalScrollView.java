/*
 * Wraps a horizontally scrolling strip of package buttons and relays button clicks to one outer
 * listener. The constructor inflates the layout, finds the scroll view and the strip inside it,
 * registers itself as the strip's click listener and selects position 0. Clicks then travel from
 * the strip to onPackageClick and on to whatever listener was set.
 */
package com.valratix.rmoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.valratix.rmoji.R;

public class CSHorizontalScrollView extends RelativeLayout implements OnPackageClickListener {

	private CSHorizontalView packageView;
	private boolean scrollPending = false;
	private HorizontalScrollView scrollView;
	private OnPackageClickListener packageListener;

	public CSHorizontalScrollView(Context context, AttributeSet attributes) {
		super(context, attributes);
		inflate(getContext(), R.layout.cs_horizontal_scroll, this);
		scrollView = (HorizontalScrollView) findViewById(R.id.cs_mypackage_horizontal_scroll_view);
		packageView = (CSHorizontalView) findViewById(R.id.cs_mypackage_horizontal_scroll_packages);
		packageView.setOnClickMyPackageListener(this);
		
		// Default selected position
		setSelectedPackage(0);
	}

	private void scrollToEnd() {
		// Scroll to the end of the package strip
		if (packageView == null || scrollView == null) {
			return;
		}

		// Distance by which the strip overflows the viewport: a strip 800 px wide in a 480 px view
		// gives 320, while zero or negative means everything fits and nothing scrolls.
		int endOffset = packageView.getWidth() - scrollView.getWidth();

		if (endOffset > 0) {
			if (!scrollView.isSmoothScrollingEnabled()) {
				scrollView.scrollTo(endOffset, 0);
			}

			scrollView.smoothScrollTo(endOffset, 0);
		}

	}

	@Override
	public void onPackageClick(int position) {
		// Clicks that arrive before a listener is set are dropped.
		if (packageListener != null) {
			packageListener.onPackageClick(position);
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed && scrollPending) {
			scrollToEnd();
		}
	}

	/**
	 * Selects the package at the given position.
	 * 
	 * @param defaultPackage
	 */
	public void setSelectedPackage(int defaultPackage) {
		packageView.setSelectedStickerPackage(defaultPackage);
	}

	/**
	 * Sets the listener notified when a package button is clicked.
	 * 
	 * @param listener
	 */
	public void setOnClickMyPackageListener(OnPackageClickListener listener) {
		this.packageListener = listener;
	}

}
