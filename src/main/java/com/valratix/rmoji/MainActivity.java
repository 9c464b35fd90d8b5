/*
 * Sets up the main screen. It wires the input field and the delete and share buttons into the bar
 * view, and the settings button opens SettingActivity. The root KeyboardLayout reports keyboard
 * state, and the bar's panel gives way to the soft keyboard or comes back in response.
 */
package com.valratix.rmoji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valratix.rmoji.activity.BaseActivity;
import com.valratix.rmoji.module.CSBarView;
import com.valratix.rmoji.settings.SettingActivity;
import com.valratix.rmoji.widget.KeyboardLayout;

/**
 * The main screen: the input area above the tab bar and its panels. The panel gives way to the
 * soft keyboard and comes back when the keyboard closes.
 */
public class MainActivity extends BaseActivity implements KeyboardLayout.KeyboardStateListener {

	/**
	 * Assigned before the keyboard listener is registered below, so onStateChanged always finds it
	 * set.
	 */
	private CSBarView barView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		barView = (CSBarView) findViewById(R.id.main_bar_view);
		// The bar view does the editing: the screen tests show it inserting kaomoji at the cursor,
		// deleting before it and sharing the text.
		barView.setInputEditText((EditText) findViewById(R.id.input_edit_text));
		barView.setDeleteButton((LinearLayout) findViewById(R.id.input_delete_button));
		barView.setShareButton((LinearLayout) findViewById(R.id.input_share_button));
		((KeyboardLayout) findViewById(R.id.main_layout)).setOnkbdStateListener(this);

		findViewById(R.id.main_settings_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, SettingActivity.class));
			}
		});
	}

	@Override
	public void onStateChanged(int state) {
		// -3 comes with the keyboard opening: the panel is hidden and tab 3 shown as selected. -2
		// comes with it closing: the panel returns and nextTab reselects a panel tab, tab 02 in
		// the screen tests. Other values change nothing.
		if (state == -3) {
			keyboardVisible = true;
			barView.setContentLayoutVisable(View.GONE);
			barView.setTabState(3);
		} else if (state == -2) {
			keyboardVisible = false;
			barView.setContentLayoutVisable(View.VISIBLE);
			barView.nextTab();
		}
	}

	/**
	 * Height changes are not used here; only opening and closing matter.
	 */
	@Override
	public void onKeyboardHeightChanged(int keyboardHeight) {
	}
}
