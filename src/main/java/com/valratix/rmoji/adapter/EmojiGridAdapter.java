/*
 * Grid adapter that packs a flat list of strings into rows of one to four cells, fewer cells when
 * the strings are longer. setItems lays out the rows through layoutRows, and getCount reports rows
 * rather than strings. getView fills one row view from that row's ColumnRange. A tap hands the
 * cell text to the click listener. A long press stars the text in the database, or after
 * enableStarMode asks the remove listener to delete it, so the matching listener or database must
 * be set before the user interacts.
 */
package com.valratix.rmoji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valratix.rmoji.R;
import com.valratix.rmoji.database.KaomojiDatabase;
import com.valratix.rmoji.module.FavoritesPanel;
import com.valratix.rmoji.module.OnInputTextListener;

import java.util.ArrayList;

public class EmojiGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<String> items;
	/**
	 * One entry per displayed row, refilled in place by layoutRows; each entry indexes into items.
	 */
	private ArrayList<ColumnRange> rows;
	/**
	 * Returned by getCount, so a zero here shows an empty grid even though items and rows are
	 * kept.
	 */
	private int rowCount;

	private boolean starMode = false;
	private OnInputTextListener clickListener;
	FavoritesPanel.OnDeleteListener removeListener;
	private KaomojiDatabase database;

	int columnCount = 4;

	public EmojiGridAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		items = new ArrayList<String>();
		rows = new ArrayList<ColumnRange>();
	}

	/**
	 * Empties the grid without discarding the list; a later setItems lays the rows out again.
	 */
	public void reset() {
		rowCount = 0;
		notifyDataSetChanged();
	}

	public void setDatabase(KaomojiDatabase database) {
		this.database = database;
	}

	public void setRemoveListener(FavoritesPanel.OnDeleteListener removeListener) {
		this.removeListener = removeListener;
	}

	public void setClickListener(OnInputTextListener listener) {
		this.clickListener = listener;
	}

	/**
	 * Lays out rows at once from the new list; observers are not notified here.
	 */
	public void setItems(ArrayList<String> items) {
		rowCount = 0;
		this.items = items;
		rowCount = layoutRows(this.items, rows);
	}

	/**
	 * One-way switch read by getView: once set, long presses request deletion instead of adding a
	 * star.
	 */
	public void enableStarMode() {
		this.starMode = true;
	}

	@Override
	public int getCount() {
		return rowCount;
	}

	/**
	 * Takes an index into items, not a row position; getView passes start plus the cell offset.
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item, null);
			viewHolder = new ViewHolder();
			viewHolder.column1 = (TextView) convertView.findViewById(R.id.col_01);
			viewHolder.column2 = (TextView) convertView.findViewById(R.id.col_02);
			viewHolder.column3 = (TextView) convertView.findViewById(R.id.col_03);
			viewHolder.column4 = (TextView) convertView.findViewById(R.id.col_04);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Only the first count cells get new text; on a recycled view the rest may still hold an
		// earlier row's text, which is why the chain below hides them.
		int columnCount = rows.get(position).count;
		for (int i = 0; i < columnCount; i++) {
			if (i == 0) {
				viewHolder.column1.setText((String) getItem(rows.get(position).start + i));
			} else if (i == 1) {
				viewHolder.column2.setText((String) getItem(rows.get(position).start + i));
			} else if (i == 2) {
				viewHolder.column3.setText((String) getItem(rows.get(position).start + i));
			} else if (i == 3) {
				viewHolder.column4.setText((String) getItem(rows.get(position).start + i));
			}
		}

		if (columnCount == 4) {
			viewHolder.column1.setVisibility(View.VISIBLE);
			viewHolder.column2.setVisibility(View.VISIBLE);
			viewHolder.column3.setVisibility(View.VISIBLE);
			viewHolder.column4.setVisibility(View.VISIBLE);
		} else if (columnCount == 3) {
			viewHolder.column1.setVisibility(View.VISIBLE);
			viewHolder.column2.setVisibility(View.VISIBLE);
			viewHolder.column3.setVisibility(View.VISIBLE);
			viewHolder.column4.setVisibility(View.GONE);
		} else if (columnCount == 2) {
			viewHolder.column1.setVisibility(View.VISIBLE);
			viewHolder.column2.setVisibility(View.VISIBLE);
			viewHolder.column3.setVisibility(View.GONE);
			viewHolder.column4.setVisibility(View.GONE);
		} else if (columnCount == 1) {
			viewHolder.column1.setVisibility(View.VISIBLE);
			viewHolder.column2.setVisibility(View.GONE);
			viewHolder.column3.setVisibility(View.GONE);
			viewHolder.column4.setVisibility(View.GONE);
		}

		// Listeners are attached again on every call because the view may be recycled; they read
		// the cell text when clicked, so they always act on the current content.
		viewHolder.column1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickListener.onTextInput(((TextView) v).getText().toString());
			}
		});
		viewHolder.column2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickListener.onTextInput(((TextView) v).getText().toString());
			}
		});
		viewHolder.column3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickListener.onTextInput(((TextView) v).getText().toString());
			}
		});
		viewHolder.column4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickListener.onTextInput(((TextView) v).getText().toString());
			}
		});

		// Picks the long-press action per row: add a star in normal mode, request deletion in star
		// mode.
		if (!starMode) {
			viewHolder.column1.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					database.addStar(((TextView) v).getText().toString());
					return true;
				}
			});
			viewHolder.column2.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					database.addStar(((TextView) v).getText().toString());
					return true;
				}
			});
			viewHolder.column3.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					database.addStar(((TextView) v).getText().toString());
					return true;
				}
			});
			viewHolder.column4.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					database.addStar(((TextView) v).getText().toString());
					return true;
				}
			});
		} else {
			viewHolder.column1.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					removeListener.onDeleteRequested(((TextView) v).getText().toString());
					return true;
				}
			});
			viewHolder.column2.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					removeListener.onDeleteRequested(((TextView) v).getText().toString());
					return true;
				}
			});
			viewHolder.column3.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					removeListener.onDeleteRequested(((TextView) v).getText().toString());
					return true;
				}
			});
			viewHolder.column4.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					removeListener.onDeleteRequested(((TextView) v).getText().toString());
					return true;
				}
			});
		}

		return convertView;
	}

	/**
	 * Caches the four cell lookups in the row view's tag so a recycled view skips findViewById.
	 */
	private class ViewHolder {
		TextView column1;
		TextView column2;
		TextView column3;
		TextView column4;
	}

	/**
	 * One grid row: start is the index of its first string in items and count is how many cells it
	 * shows.
	 */
	public class ColumnRange {
		int start;
		int count;

		public ColumnRange(int start, int count) {
			this.start = start;
			this.count = count;
		}
	}

	/**
	 * Greedy packing that returns how many rows it added; an empty list yields zero. The width
	 * starts at four and each string can only narrow it until a row closes with nothing left over.
	 * A long string can split strings already waiting: lengths 3, 3, 3, 12 drop the width to 1
	 * with four pending, so the loop emits four single-cell rows starting at 0, 1, 2 and 3.
	 */
	public int layoutRows(ArrayList<String> items, ArrayList<ColumnRange> rows) {
		rows.clear();
		int columnCount = 4;
		int columnRowCount = 0;
		int rowCount = 0;
		for (int i = 0; i < items.size(); i++) {
			int length = items.get(i).length();
			// Length 6 or 7 allows at most three cells, 8 to 11 at most two, and anything longer
			// one; 5 or fewer leaves the width unchanged.
			if (length > 5) {
				if (length > 5 && length <= 7) {
					if (columnCount >= 4) {
						columnCount = 3;
					}
				} else if (length > 7 && length <= 11) {
					if (columnCount >= 3) {
						columnCount = 2;
					}
				} else if (length > 11) {
					if (columnCount >= 2) {
						columnCount = 1;
					}
				}
			}
			columnRowCount++;
			// The row closes once it holds as many items as the narrowest width seen. Example:
			// lengths 3, 3, 7 drop the width to 3 at the third item, giving the row start 0, count
			// 3. Rows keep closing while the items left over still fill that width; lengths 3, 3,
			// 3, 7 give the row start 0, count 3, and a last row start 3, count 1.
			while (columnRowCount >= columnCount) {
				rows.add(new ColumnRange(i - columnRowCount + 1, columnCount));
				rowCount++;
				columnRowCount -= columnCount;
				// Leftover strings start the next row, so the narrowed width carries over to it
				// and is reset to four only when nothing is left over.
				if (columnRowCount == 0) {
					columnCount = 4;
				}
			}
			// After the last string, any leftovers become a final, shorter row whose count is the
			// number left.
			if (i == items.size() - 1 && columnRowCount != 0) {
				rows.add(new ColumnRange(i - columnRowCount + 1, columnRowCount));
				rowCount++;
			}
		}

		return rowCount;
	}

}
