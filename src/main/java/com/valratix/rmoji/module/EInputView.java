/*
 * Inflates the chat input area layout into itself; text sent to onTextInput and a listener passed
 * to setOnInputTextListener are both ignored.
 */
package com.valratix.rmoji.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valratix.rmoji.R;

public class EInputView extends LinearLayout implements OnInputTextListener {

    public EInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.chathistory_input_area, this);
    }

	@Override
	public void onTextInput(String text) {
		
	}

	public void setOnInputTextListener(OnInputTextListener listener) {
	}
}
