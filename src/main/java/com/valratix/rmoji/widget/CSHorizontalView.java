package com.valratix.rmoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valratix.rmoji.R;

/**
 * One PackageButton per entry of tab_kaomoji_types. Each button's tag is its index, and that index
 * is the position reported on click.
 */
public class CSHorizontalView extends LinearLayout {

	private String[] packageNames;
	private PackageClickListener clickListener;
	private OnPackageClickListener packageListener;

	public CSHorizontalView(Context context, AttributeSet attributes) {
		super(context, attributes);
		setOrientation(LinearLayout.HORIZONTAL);
		clickListener = new PackageClickListener();
		populatePackages();
	}

	/**
	 * Initialize kaomoji packages.
	 */
	public void populatePackages() {
		// Each call appends a full set of buttons and removes none, so a second call duplicates
		// the strip.
		packageNames = getResources().getStringArray(R.array.tab_kaomoji_types);
		PackageButton pkgBtn;
		for (int i = 0; i < packageNames.length; i++) {
			pkgBtn = new PackageButton(getContext());
			pkgBtn.setStickerPackage(packageNames[i]);
			pkgBtn.setButtonTag(i);// set position
			pkgBtn.setPackageButtonOnClickListener(clickListener);
			addView(pkgBtn);
		}
		
	}

	/**
	 * This updates the state of the buttons in this horizontal view to represent the selected sticker package
	 * whose position is given by position.
	 * 
	 * @param position
	 *            Position of the selected sticker package.
	 */
	public void setChildState(int position) {
		PackageButton packageBtn;
		for (int i = 0; i < this.getChildCount(); i++) {
			packageBtn = (PackageButton) getChildAt(i);
			// Tags are boxed int indexes, so toString and parseInt recover the position. The
			// matching button is disabled, which shows its "tap" image, and all others are
			// enabled.
			if (Integer.parseInt(packageBtn.getButtonTag().toString()) == position) {
				packageBtn.setButtonSelected(false);
			} else {
				packageBtn.setButtonSelected(true);
			}
		}
		
	}

	/**
	 * Sets the listener notified when a package button is clicked.
	 * 
	 * @param listener
	 */
	public void setOnClickMyPackageListener(OnPackageClickListener listener) {
		this.packageListener = listener;
	}

	/**
	 * Set the selected sticker package by position.
	 * 
	 * @param position
	 */
	public void setSelectedStickerPackage(int position) {
		setChildState(position);
	}

	/**
	 * Selects the clicked package button and forwards its position.
	 */
	class PackageClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			// The cast holds because setButtonTag stored an Integer on the clicked image.
			int position = (Integer) view.getTag();
			// Updates the highlight before notifying, so the listener already sees the new
			// selection.
			CSHorizontalView.this.setChildState(position);
			if (packageListener != null) {
				packageListener.onPackageClick(position);
			}
		}
	}

}
