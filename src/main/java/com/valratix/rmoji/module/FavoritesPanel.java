/*
 * Shows the user's starred kaomoji in a list panel backed by the kaomoji database. loadItems hides
 * the list behind a progress view, reads the stars on a worker thread, hands them to the adapter
 * and then sends a message. RefreshHandler was created on the constructing thread; it shows the
 * list again and scrolls to the top. A delete request opens a yes/no dialog, and its positive
 * button removes the star and reloads the list. The input listener is only forwarded to the
 * adapter.
 */
package com.valratix.rmoji.module;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valratix.rmoji.R;
import com.valratix.rmoji.adapter.EmojiGridAdapter;
import com.valratix.rmoji.database.KaomojiDatabase;
import com.valratix.rmoji.util.CommonHelper;

import java.util.ArrayList;

public class FavoritesPanel extends LinearLayout {

	private KaomojiDatabase store;
	private ListView listView;
	private EmojiGridAdapter adapter;
	private RefreshHandler handler;
	private ArrayList<String> items;
	private OnInputTextListener inputListener;
	private RelativeLayout progressBar;

	public void loadItems() {
		listView.setVisibility(View.GONE);
		adapter.reset();
		progressBar.setVisibility(View.VISIBLE);
		// Stars are read off the UI thread; the handler refreshes the list afterwards
		Thread loadThread = new Thread(new Runnable() {
			public void run() {
				items.clear();
				items = store.getStars();
				adapter.setItems(items);
				// dispatchMessage ignores what the message carries, so the value sent here only
				// needs to reach the handler to trigger the refresh.
				handler.sendEmptyMessage(260);
			}
		});
		loadThread.start();
	}

	public FavoritesPanel(Context context) {
		super(context);
		inflate(getContext(), R.layout.content_tab04, this);

		handler = new RefreshHandler();
		store = new KaomojiDatabase(getContext());

		progressBar = (RelativeLayout) findViewById(R.id.tab04_progress_bar);
		listView = (ListView) findViewById(R.id.star_listview);
		listView.setVerticalFadingEdgeEnabled(true);
		listView.setFadingEdgeLength(10);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDrawSelectorOnTop(false);
		listView.setDivider(null);
		listView.setFocusable(false);
		listView.setFocusableInTouchMode(false);
		adapter = new EmojiGridAdapter(getContext());
		adapter.setDatabase(store);
		adapter.enableStarMode();
		// The adapter calls this with an item's text, and nothing is removed until the user
		// confirms in the dialog.
		adapter.setRemoveListener(new OnDeleteListener() {
			@Override
			public void onDeleteRequested(final String text) {
				CommonHelper
						.createCommonDialog(
								getContext(),
								null,
								getContext().getString(
										R.string.deleteconfirmdialog_title),
								null,
								R.string.yes,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										store.removeStar(text);
										// Reloads after deleting so the adapter's items match the
										// database again.
										loadItems();
									}
								},
								R.string.no,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
									}
								}).show();
			}
		});
		listView.setAdapter(adapter);

		// Created before the first loadItems because the worker thread calls items.clear() before
		// it replaces the list; a null list would fail there.
		items = new ArrayList<String>();

		loadItems();
	}

	public interface OnDeleteListener {
		void onDeleteRequested(String text);
	}

	public void setOnInputTextListener(OnInputTextListener listener) {
		inputListener = listener;
		adapter.setClickListener(inputListener);
	}

	class RefreshHandler extends Handler {

		public RefreshHandler() {
		}

		/**
		 * Overrides dispatchMessage rather than handleMessage, so every message sent to this
		 * handler runs the same refresh whatever its what value is.
		 */
		public void dispatchMessage(Message message) {
			progressBar.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			listView.setSelection(0);
		}
	}
}
