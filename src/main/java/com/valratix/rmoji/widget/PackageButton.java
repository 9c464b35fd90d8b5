/*
 * A tappable package icon: a frame holding one image view inflated from a layout. The tag, the
 * enabled flag, the click listener and the image all live on that inner view, so the tag read by
 * getButtonTag is the same one a click handler sees on the clicked view.
 */
package com.valratix.rmoji.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valratix.rmoji.R;
import com.valratix.rmoji.util.CommonHelper;

public class PackageButton extends FrameLayout {

	private ImageView imageView;

	public PackageButton(Context context) {
		super(context);
		inflate(getContext(), R.layout.cs_mypackage_item, this);
		imageView = (ImageView) findViewById(R.id.cs_mypackage_item_imgbtn);

	}

	public Object getButtonTag() {
		return imageView.getTag();
	}

	/**
	 * Passes the flag straight to setEnabled, skipping the call when the state already matches; a
	 * disabled button shows the tap image built in setStickerPackage.
	 */
	public void setButtonSelected(boolean selected) {
		if (imageView.isEnabled() != selected) {
			imageView.setEnabled(selected);
		}
	}

	public void setButtonTag(Object tag) {
		imageView.setTag(tag);
	}

	public void setHistoryButton(int imgId) {
		imageView.setImageResource(imgId);
	}

	/**
	 * Sets the button image, scaled to fit the center.
	 * 
	 * @param imgId
	 */
	public void setImageResource(int imgId) {
		imageView.setImageResource(imgId);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	/**
	 * Sets the click listener of the button image.
	 * 
	 * @param listener
	 */
	public void setPackageButtonOnClickListener(OnClickListener listener) {
		imageView.setOnClickListener(listener);
	}

	/**
	 * Builds the button's state images from the package's "tap" and "default" drawables.
	 * 
	 * @param packageName
	 */
	public void setStickerPackage(String packageName) {
		StateListDrawable stateDrawable = new StateListDrawable();

		int enabledState = android.R.attr.state_enabled;
		Resources resources = getResources();
		// Drawable ids are looked up by name, as the package name plus a suffix, so a package
		// "cat" needs drawables named cattap and catdefault.
		BitmapDrawable disabledDrawable = new BitmapDrawable(BitmapFactory.decodeResource(resources,
				CommonHelper.getDrawableId(this.getContext(), packageName + "tap")));
		// A state list uses the first entry whose states match, so both disabled and pressed show
		// the tap image, and the empty set added last is the fallback for every other state.
		stateDrawable.addState(new int[] { -enabledState }, disabledDrawable);// disabled
		stateDrawable.addState(new int[] { android.R.attr.state_pressed }, disabledDrawable);
		BitmapDrawable enabledDrawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
				CommonHelper.getDrawableId(this.getContext(), packageName + "default")));
		stateDrawable.addState(new int[] {}, enabledDrawable);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageDrawable(stateDrawable);
	}

}
