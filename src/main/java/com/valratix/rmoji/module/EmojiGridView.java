/*
 * Shows a grid of single characters built from fixed Unicode code point ranges. refreshGrid
 * expands every range into one string per code point and gives the list to a TextListAdapter. A
 * tap sends that string to the listener set through setOnInputTextListener; a long press stars it
 * in KaomojiDatabase instead. Everything is built synchronously in the constructor, so the grid is
 * filled as soon as the view exists.
 */
package com.valratix.rmoji.module;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valratix.rmoji.R;
import com.valratix.rmoji.adapter.TextListAdapter;
import com.valratix.rmoji.database.KaomojiDatabase;
import com.valratix.rmoji.widget.OnPackageClickListener;

import java.util.ArrayList;

public class EmojiGridView extends LinearLayout implements OnPackageClickListener {

    class GridRefreshHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            progressBar.setVisibility(GONE);
            gridView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            gridView.setSelection(0);
        }
    }

    /**
     * Both bounds are inclusive, so a range whose start equals its end adds one character.
     */
    class CodeRange {
        int start;
        int end;

        CodeRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    private OnInputTextListener inputListener;
    private GridRefreshHandler refreshHandler;

    private TextListAdapter adapter;
    private KaomojiDatabase emojiRepo;
    private RelativeLayout progressBar;
    private GridView gridView;
    private ArrayList<String> emojiChars;
    private ArrayList<CodeRange> codeRanges;

    public EmojiGridView(Context context) {
        super(context);
        inflate(getContext(), R.layout.content_tab02, this);

        initCodeRanges();
        refreshHandler = new GridRefreshHandler();
        emojiRepo = new KaomojiDatabase(getContext());
        progressBar = (RelativeLayout) findViewById(R.id.tab01_progress_bar);
        gridView = (GridView) findViewById(R.id.tab02_gridview);
        gridView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before a listener is set are ignored.
                if (inputListener == null) {
                    return;
                }
                String emoji = (String) adapter.getItem(position);
                inputListener.onTextInput(emoji);
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                String emoji = (String) adapter.getItem(position);
                // Starring does not depend on inputListener, so it works even when no listener is
                // set.
                emojiRepo.addStar(emoji);
                // Consumes the long press, so no click types the character as well.
                return true;
            }
        });
        emojiChars = new ArrayList<String>();

        refreshGrid();
    }

    private void initCodeRanges() {
        codeRanges = new ArrayList<CodeRange>();
        // For example, 0x1f601 to 0x1f606 yields six characters. Code points above 0xFFFF become
        // two-char strings, and those at or below it become one.
        codeRanges.add(new CodeRange(0x1f601, 0x1f606));
        codeRanges.add(new CodeRange(0x1f609, 0x1f60d));
        codeRanges.add(new CodeRange(0x1f60f, 0x1f60f));
        codeRanges.add(new CodeRange(0x1f612, 0x1f614));
        codeRanges.add(new CodeRange(0x1f616, 0x1f616));
        codeRanges.add(new CodeRange(0x1f618, 0x1f618));
        codeRanges.add(new CodeRange(0x1f61a, 0x1f61a));
        codeRanges.add(new CodeRange(0x1f61c, 0x1f61e));
        codeRanges.add(new CodeRange(0x1f620, 0x1f625));
        codeRanges.add(new CodeRange(0x1f628, 0x1f62b));
        codeRanges.add(new CodeRange(0x1f62d, 0x1f62d));
        codeRanges.add(new CodeRange(0x1f630, 0x1f633));
        codeRanges.add(new CodeRange(0x1f635, 0x1f635));
        codeRanges.add(new CodeRange(0x1f637, 0x1f63f));
        codeRanges.add(new CodeRange(0x1f640, 0x1f640));
        codeRanges.add(new CodeRange(0x1f645, 0x1f64f));
        codeRanges.add(new CodeRange(0x2701, 0x27BF));
        codeRanges.add(new CodeRange(0x1f30d, 0x1f34f));
        codeRanges.add(new CodeRange(0x1f45b, 0x1f45c));
        codeRanges.add(new CodeRange(0x2654, 0x265f));
        codeRanges.add(new CodeRange(0x2460, 0x24b5));
        codeRanges.add(new CodeRange(0x24d0, 0x24e9));
        codeRanges.add(new CodeRange(0x2500, 0x257f));
        codeRanges.add(new CodeRange(0x2600, 0x2613));
        codeRanges.add(new CodeRange(0x261a, 0x266f));
    }

    public void refreshGrid() {

        // refreshGrid rebuilds the ranges itself, so it does not rely on the constructor's earlier
        // call.
        initCodeRanges();

        for (int i = 0; i < codeRanges.size(); ++i) {
            CodeRange range = codeRanges.get(i);
            // appendCodePoint turns each code point into one or two chars, so every grid entry is
            // one whole character, even above 0xFFFF.
            for (int cp = range.start; cp <= range.end; ++cp) {
                emojiChars.add(new StringBuilder().appendCodePoint(cp).toString());
            }
        }

        // A new adapter is made on each call and set on the grid, so item clicks read from the
        // list just built.
        adapter = new TextListAdapter(getContext(), emojiChars);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onPackageClick(int index) {
    }

    public void setOnInputTextListener(final OnInputTextListener listener) {
        this.inputListener = listener;
    }
}
