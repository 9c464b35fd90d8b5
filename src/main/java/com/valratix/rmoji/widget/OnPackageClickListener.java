/*
 * Callback that receives the position of a clicked package button.
 */
package com.valratix.rmoji.widget;

public interface OnPackageClickListener {
	public void onPackageClick(int position);
}
