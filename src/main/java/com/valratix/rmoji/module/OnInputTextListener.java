/*
 * Callback interface through which a piece of text is passed on for input.
 */
package com.valratix.rmoji.module;

public interface OnInputTextListener {
	void onTextInput(String text);
}
