/*
 * A ScrollView that never intercepts touch events, so a touch landing on a child goes to that
 * child instead of starting a scroll.
 */
package com.valratix.rmoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CSScrollView extends ScrollView  {

    public CSScrollView(Context context) {
        this(context, null);
    }

    public CSScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
