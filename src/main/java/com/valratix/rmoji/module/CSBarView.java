/*
 * Hosts a bar of tabs that swaps one of three emoji panels into a shared content area and edits an
 * EditText supplied from outside. Each panel calls back through onTextInput, which inserts text at
 * the cursor. The delete, share and copy buttons also work on that EditText, so setInputEditText
 * must be called before any of them is used. A long press on the delete button starts a background
 * thread that posts message codes to DeleteHandler, which does the deleting on the thread that
 * built the view. The shared deleting flag stops that loop.
 */
package com.valratix.rmoji.module;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valratix.rmoji.R;
import com.valratix.rmoji.util.CommonHelper;
import com.valratix.rmoji.widget.StickerPackageMarker;

public class CSBarView extends RelativeLayout implements OnInputTextListener {

	/**
	 * Created during construction, so its messages run on the thread that built the view; the
	 * background delete thread changes the text only through these codes. An unknown code falls
	 * back to deleting one character.
	 */
	class DeleteHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case LONG_DELETE:
					deleteLastChar();
					break;
				case LONG_DELETE_ALL:
					deleteAllChars();
					break;
				case LONG_DELETE_END:
					break;
				default:
					deleteLastChar();
					break;
			}
		}
	}

	/**
	 * Deletes one character about every 100 ms. After more than 1350 ms it deletes everything
	 * before the cursor and stops, so roughly 14 single deletions come first. It stops early when
	 * the text is empty or when the release clears deleting.
	 */
	class LongPressDeleteThread extends Thread {
		@Override
		public void run() {
			long start = System.currentTimeMillis();
			while (deleting) {
				// Empty text ends the loop at once, and no further deletion is posted.
				if (inputEditText.getText().length() < 1) {
					handler.sendEmptyMessage(LONG_DELETE_END);
					deleting = false;
					return;
				}
				// Elapsed time since the long press began; for example, at 1400 ms it exceeds
				// 1350, so one delete-all message goes out and the loop ends.
				long delay = System.currentTimeMillis() - start;
				if (delay > SHOW_DELETE_ALL_TIME) {
					handler.sendEmptyMessage(LONG_DELETE_ALL);
					deleting = false;
					return;
				} else {
					handler.sendEmptyMessage(LONG_DELETE);
				}
				// The pause sets the repeat rate. An interrupt only cuts one pause short, and the
				// loop goes on while deleting is true.
				try {
					Thread.sleep(SHOW_DELETE_CHAR_TIME);
				} catch (Exception ignore) {
				}
			}
		}
	}

	private View tab01Button;
	private View tab02Button;
	private View tab03Button;
	private View tab04Button;
	private View tab05Button;

	private LinearLayout tabLayout;
	private RelativeLayout tab05Layout;
	private RelativeLayout tab05Content;
	private LinearLayout contentLayout;

	private CategoryView emojiView;
	private EmojiGridView gridView;
	private FavoritesPanel customEmojiView;

	private ClipboardManager clipboardManager;

	private LinearLayout deleteButton;
	private EditText inputEditText;
	private Handler handler;
	/**
	 * 0-based index of the shown panel: tabs 1, 2 and 4 set it to 0, 1 and 3, and tab 3 leaves it
	 * unchanged.
	 */
	private int currentTab = 0;
	/**
	 * Read by the delete thread on each pass. It is set by a long press and cleared on release, on
	 * cancel, or by the click that follows a long press.
	 */
	private boolean deleting = true;
	/**
	 * Marks a long press, so that the click Android still delivers afterwards ends the loop
	 * instead of deleting one more character.
	 */
	private boolean longPressed = false;

	public CSBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.mid_bar, this, true);

		// Looked up before findViews, because findViews searches tabLayout for the fifth tab.
		tabLayout = (LinearLayout) findViewById(R.id.emojidialog_tab_layout);
		
		findViews();
		bindTabListeners();

		// All three panels are built once here and kept, so switching tabs reattaches the same
		// instances rather than rebuilding them. The category panel is the first content shown.
		emojiView = new CategoryView(getContext());
		emojiView.setOnInputTextListener(this);
		gridView = new EmojiGridView(getContext());
		gridView.setOnInputTextListener(this);
		customEmojiView = new FavoritesPanel(getContext());
		customEmojiView.setOnInputTextListener(this);
		setContentView(emojiView);
	}

	private void bindTabListeners() {
		handler = new DeleteHandler();

		tab01Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentTab = 0;
				// Reopens the content area if tab 3 had hidden it, dismissing the keyboard first.
				showContentIfHidden();
				// setTabState counts tabs from 1, while currentTab counts from 0.
				setTabState(1);
				setContentView(emojiView);
			}
		});

		tab02Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentTab = 1;
				showContentIfHidden();
				setTabState(2);
				setContentView(gridView);
			}
		});

		tab03Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tab 3 trades the panel for the soft keyboard: it hides the content area and
				// forces the keyboard onto the EditText, leaving currentTab unchanged.
				setTabState(3);
				contentLayout.setVisibility(View.GONE);
				InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
			}
		});

		tab04Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentTab = 3;
				showContentIfHidden();
				setTabState(4);
				setContentView(customEmojiView);
				// The favorites panel reloads its items on every visit; the other two panels do
				// not.
				customEmojiView.loadItems();
			}
		});

		// Shows tab 5's pressed highlight only while the finger is down. Returning false leaves
		// the event to the click listener below, which does the copying.
		tab05Button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					{
						tab05Layout.setSelected(true);
						tab05Content.setVisibility(View.VISIBLE);
						break;
					}
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
					{
						tab05Layout.setSelected(false);
						tab05Content.setVisibility(View.GONE);
						break;
					}
				}
				return false;
			}
		});

		tab05Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Copies the whole text, even when it is empty, then confirms with a toast.
				clipboardManager.setText(inputEditText.getText().toString());
				Toast.makeText(getContext(), getResources().getString(R.string.copy), Toast.LENGTH_SHORT).show();
			}
		});
	}
	private void hideKeyboard() {
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
		    .hideSoftInputFromWindow(tabLayout.getWindowToken(),0);
	}

	public void findViews() {
		contentLayout = (LinearLayout) findViewById(R.id.emojidialog_content_layout);
		tab01Button = findViewById(R.id.emojidialog_tab01);
		tab02Button = findViewById(R.id.emojidialog_tab02);
		tab03Button = findViewById(R.id.emojidialog_tab03);
		tab04Button = findViewById(R.id.emojidialog_tab04);
		tab05Button = findViewById(R.id.emojidialog_tab05);

		// Fetched again from tabLayout as a RelativeLayout; its first child is the highlight that
		// the touch listener toggles.
		tab05Layout = (RelativeLayout) tabLayout.findViewById(R.id.emojidialog_tab05);
		tab05Content = (RelativeLayout) tab05Layout.getChildAt(0);
		clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
	}

	public void setContentView(View contentView) {
		// Both branches leave exactly one child in the content area. Removing the old panel first
		// is what keeps panels from stacking.
		if (contentLayout.getChildCount() == 0) {
			contentLayout.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.
			    LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
			contentView.setVisibility(View.VISIBLE);
		} else {
			contentLayout.removeAllViews();
			contentLayout.addView(contentView, new FrameLayout.LayoutParams(FrameLayout
			    .LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		}
	}

	@Override
	public void onTextInput(String text) {
		// Inserts at the selection start, so a selected range is not replaced. For example, with
		// the cursor at 2 in "abc", inserting "x" gives "abxc".
		inputEditText.getText().insert(inputEditText.getSelectionStart(), text);
	}

	public void showContentIfHidden() {
		// Only the hidden case hides the keyboard, so a tab tap while the panel already shows
		// leaves the keyboard alone.
		if (contentLayout.getVisibility() != View.VISIBLE) {
			hideKeyboard();
			contentLayout.setVisibility(View.VISIBLE);
		}
	}
	public void nextTab() {
		// Passes currentTab + 1 to the 1-based setTabState; with currentTab 1 it highlights
		// position 2.
		setTabState(currentTab + 1);
	}
	public void deleteLastChar() {
		if (inputEditText.getText().length() >= 1) {
			int index = inputEditText.getSelectionStart();
			// A cursor at 0 deletes nothing, even when text follows it.
			if (index > 0) {
				Editable editable = inputEditText.getText();
				// A surrogate before the cursor means the last character is the low half of a
				// pair, as appendCodePoint produces for code points above 0xFFFF, so both halves
				// are removed. For "a" followed by one such character, with the cursor at 3,
				// delete(1, 3) leaves "a".
				if (CommonHelper.isSurrogate(editable.charAt(index - 1))) {
					editable.delete(index - 2, index);
				} else {
					editable.delete(index - 1, index);
				}
			}
		}
	}
	public void deleteAllChars() {
		if (inputEditText.getText().length() >= 1) {
			int index = inputEditText.getSelectionStart();
			if (index > 0) {
				// Only the text before the cursor is removed: in "abcde" with the cursor at 3,
				// "de" remains.
				inputEditText.getText().delete(0, index);
			}
		}
	}
	public void setContentLayoutVisable(int visable) {
		contentLayout.setVisibility(visable);
	}
	public void setDeleteButton(LinearLayout button) {
		deleteButton = button;
		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This is the click Android delivers after a long press whose handler returned
				// false. It ends the delete loop instead of removing a character.
				if (longPressed) {
					deleting = false;
					longPressed = false;
				} else {
					deleteLastChar();
				}
			}
		});
		deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				longPressed = true;
				deleting = true;
				// Each long press starts a fresh loop thread. deleting is set to true first, so
				// the new loop runs.
				new Thread(new LongPressDeleteThread()).start();
				return false;
			}
		});
		// A release or cancel also ends the delete loop when the finger has left the button and
		// no click follows; a new press forgets the last long press.
		deleteButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						longPressed = false;
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						deleting = false;
						break;
				}
				return false;
			}
		});
	}
	public void setInputEditText(EditText editText) {
		inputEditText = editText;
	}
	public void setOnCsBarViewLoadListener(StickerPackageMarker packageContentView) {
	}
	public void setShareButton(LinearLayout linearLayout) {
		linearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Empty text opens no chooser.
				if (inputEditText.getText().length() >= 1) {
					String content = inputEditText.getText().toString();
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
					sendIntent.putExtra(Intent.EXTRA_TEXT, content);
					getContext().startActivity(Intent.createChooser(sendIntent, getContext().getString(R.string.share)));
				}
			}
		});
	}
	/**
	 * Posting defers the highlight update to the calling thread's message queue, after the current
	 * tap has been handled.
	 */
	public void setTabState(final int activePosition) {
		new Handler().post(new Runnable() {
			public void run() {
				int position = 0;
				// Positions count only RelativeLayout children and start at 1. The active tab is
				// disabled so it can't be tapped again, and each tab's first child is the
				// highlight that is shown or hidden.
				for (int i = 0; i < tabLayout.getChildCount(); ++i) {
					View view = tabLayout.getChildAt(i);
					if (view instanceof RelativeLayout) {
						position++;
						RelativeLayout layout = (RelativeLayout) view;
						RelativeLayout content = (RelativeLayout) layout.getChildAt(0);
						if (activePosition == position) {
							layout.setEnabled(false);
							layout.setSelected(true);
							content.setVisibility(View.VISIBLE);
						} else {
							layout.setEnabled(true);
							layout.setSelected(false);
							content.setVisibility(View.GONE);
						}
					}
				}
			}
		});
	}

	/**
	 * Message codes sent from the delete thread to DeleteHandler.
	 */
	final static int LONG_DELETE_END = 0x10;
	final static int LONG_DELETE = 0x11;
	final static int LONG_DELETE_ALL = 0x20;
	/**
	 * Times in milliseconds used by LongPressDeleteThread.
	 */
	final static int SHOW_DELETE_ALL_TIME = 1350;
	final static int SHOW_DELETE_CHAR_TIME = 100;
}
