/*
 * Shows one category of kaomoji at a time, in a list fed by KaomojiDatabase. A tap in the
 * horizontal category bar arrives as onPackageClick and calls loadCategory. loadCategory hides the
 * list behind a progress bar, queries on a new thread and hands the rows to the adapter;
 * CategoryHandler then shows the list again on the thread that built the view. Taps on list items
 * go through the adapter to the listener passed to setOnInputTextListener.
 */
package com.valratix.rmoji.module;

import android.content.Context;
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
import com.valratix.rmoji.widget.CSHorizontalScrollView;
import com.valratix.rmoji.widget.OnPackageClickListener;

import java.util.ArrayList;

public class CategoryView extends LinearLayout implements OnPackageClickListener {

    /**
     * Runs on the thread that built the view, so the list is only touched there, even though
     * loading happens on a worker thread. The message code is ignored.
     */
    class CategoryHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            progressBar.setVisibility(GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            listView.setSelection(0);
        }
    }

    private OnInputTextListener inputListener;

    private CSHorizontalScrollView scrollView;
    private EmojiGridAdapter adapter;
    private CategoryHandler handler;

    private KaomojiDatabase emojiRepo;
    private RelativeLayout progressBar;
    private ListView listView;
    private ArrayList<String> categoryNames;
    private ArrayList<String> emojiList;
    /**
     * Counts load requests; each load keeps its own number and publishes its rows only if that
     * number is still the latest.
     */
    private volatile int loadCount;

    public CategoryView(Context context) {
        super(context);
        inflate(getContext(), R.layout.content_tab01, this);

        // Must come before loadCategory, which looks up names by index.
        initCategories();
        handler = new CategoryHandler();
        emojiRepo = new KaomojiDatabase(getContext());
        progressBar = (RelativeLayout) findViewById(R.id.tab01_progress_bar);
        listView = (ListView) findViewById(R.id.listview);
        scrollView = (CSHorizontalScrollView) findViewById(R.id.pkg_content);
        scrollView.setOnClickMyPackageListener(this);
        listView.setVerticalFadingEdgeEnabled(true);
        listView.setFadingEdgeLength(10);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setDrawSelectorOnTop(false);
        listView.setDivider(null);
        listView.setFocusable(false);
        listView.setFocusableInTouchMode(false);
        adapter = new EmojiGridAdapter(getContext());
        adapter.setDatabase(emojiRepo);
        listView.setAdapter(adapter);
        emojiList = new ArrayList<String>();

        // The first category is shown when the view opens.
        loadCategory(0);
    }

    private void initCategories() {
        // Sixteen names, indexed 0 to 15; a load queries the name at the tapped index.
        categoryNames = new ArrayList<String>();
        categoryNames.add("シンプル系");
        categoryNames.add("あいさつ系");
        categoryNames.add("海外系");
        categoryNames.add("感情系");
        categoryNames.add("愛系");
        categoryNames.add("動物・キャラ系");
        categoryNames.add("会話系");
        categoryNames.add("ライン系");
        categoryNames.add("バトル系");
        categoryNames.add("スポーツ・娯楽系");
        categoryNames.add("R指定系");
        categoryNames.add("イベント・シーズン系");
        categoryNames.add("インターネット系");
        categoryNames.add("生活系");
        categoryNames.add("行動系");
        categoryNames.add("芸能人系");
    }

    private void loadCategory(final int index) {
        listView.setVisibility(View.GONE);
        adapter.reset();
        progressBar.setVisibility(View.VISIBLE);
        // For example, two taps give loads 3 and 4. If load 3 finishes last, loadCount is already
        // 4, so its rows are dropped.
        final int load = ++loadCount;

        new Thread(new Runnable() {
            public void run() {
                // Loads share emojiRepo's connection, so they run one at a time, and a load that a
                // newer tap has overtaken shows nothing.
                synchronized (emojiRepo) {
                    emojiList.clear();
                    emojiList = emojiRepo.queryCategory(true, categoryNames.get(index));
                    if (load == loadCount) {
                        adapter.setItems(emojiList);
                        handler.sendEmptyMessage(0x101);
                    }
                }
            }
        }).start();
    }

    @Override
    public void onPackageClick(int index) {
        loadCategory(index);
    }

    public void setOnInputTextListener(OnInputTextListener listener) {
        this.inputListener = listener;
        // The adapter exists from construction on, so the listener can be set at any time after
        // that and applies to later taps.
        adapter.setClickListener(this.inputListener);
    }
}
