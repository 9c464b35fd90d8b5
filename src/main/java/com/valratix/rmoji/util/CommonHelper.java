/*
 * Static helpers for dialogs, Google Analytics events and simple char and string checks.
 * createCommonDialog fills a shared dialog layout and wires its buttons through
 * PositiveButtonListener, NegativeButtonListener and CancelListenerWrapper. The tracker is created
 * lazily on first use and kept in a static field shared by all callers.
 */
package com.valratix.rmoji.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valratix.rmoji.R;

public class CommonHelper {
	public static Tracker tracker;

	public static int getDrawableId(Context context, String resourceName) {
	    // Returns 0 when no drawable has that name.
	    return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
	}

	public static Dialog createCommonDialog(Context context, Integer imgResId, String title, String content,
			Integer okBtnText, DialogInterface.OnClickListener okListener, Integer cancelBtnText,
			DialogInterface.OnClickListener cancelListener) {
		// A finishing activity gets null instead of a dialog, so callers must check the result.
		// Any context that is not an activity counts as alive.
		if (!isContextAlive(context)) {
			return null;
		}

		Dialog dialog = new Dialog(context, R.style.TransparentDialog);
		dialog.setContentView(R.layout.v4_common_dialog);

		// Cancelling, such as with the back key, reaches cancelListener as a negative click, even
		// when the cancel button itself is hidden.
		if (cancelListener != null) {
			dialog.setOnCancelListener(new CancelListenerWrapper(cancelListener));
		}

		// A null or non-positive id means no image. The title and content follow the same pattern,
		// skipping null or empty strings.
		if (imgResId != null && imgResId.intValue() > 0) {
			ImageView icon = (ImageView) dialog.findViewById(R.id.common_dialog_image_view);
			icon.setImageResource(imgResId.intValue());
			icon.setVisibility(View.VISIBLE);
		}

		if (!isEmpty(title)) {
			TextView titleText = (TextView) dialog.findViewById(R.id.common_dialog_title_text);
			titleText.setText(title);
			titleText.setVisibility(View.VISIBLE);
		}

		if (!isEmpty(content)) {
			TextView contentText = (TextView) dialog.findViewById(R.id.common_dialog_content_text);
			contentText.setTextSize(15.67f);
			contentText.setTextColor(Color.parseColor("#696969"));

			LinearLayout area = (LinearLayout) dialog.findViewById(R.id.common_dialog_content_area);
			if (area != null) {
				// Pads the content area by 9 dp above and below, converted with the density of
				// BaseActivity.appContext.
				area.setPadding(0, DensityUtil.dpToPx(9), 0, DensityUtil.dpToPx(9));
			}

			contentText.setText(content);			
			contentText.setVisibility(View.VISIBLE);
		}

		Button okBtn = (Button) dialog.findViewById(R.id.common_dialog_ok_btn);
		// Without a positive text id the button keeps its layout text, but it is always wired to
		// dismiss the dialog.
		if (okBtnText != null && okBtnText.intValue() > 0) {
			okBtn.setText(okBtnText.intValue());
		}
		okBtn.setOnClickListener(new PositiveButtonListener(dialog, okListener));

		Button cancelBtn = (Button) dialog.findViewById(R.id.common_dialog_cancel_btn);
		// The cancel button appears only with a positive text id.
		if (cancelBtnText != null && cancelBtnText.intValue() > 0) {
			cancelBtn.setText(cancelBtnText.intValue());
			cancelBtn.setOnClickListener(new NegativeButtonListener(dialog, cancelListener));
		} else {
			cancelBtn.setVisibility(View.GONE);
		}

		return dialog;
	}
    public static void initTracker(Context context) {
        try {
            // Created only once. A failure is swallowed and leaves tracker null, so the next call
            // tries again.
            if (tracker == null) {
                tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.ecommerce_tracker);
            }
        } catch (Exception e) {
            //do nothing
        }
    }
	public static void sendTrackerEvent(Context context, String category, String action, String label) {
		try {
			// If the tracker could not be created, the null tracker throws inside the try and the
			// event is silently dropped.
			getTracker(context).send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
		} catch (Exception e) {
			//do nothing
		}
	}

	/**
	 * 判断char是否为代替字符
	 */
	public static boolean isSurrogate(char ch) {
		// True for both high and low halves, 0xD800 through 0xDFFF.
		return ch >= Character.MIN_SURROGATE && ch <= Character.MAX_SURROGATE;
	}

	/**
	 * 判断字符串是否为空
	 */
	public static boolean isEmpty(String str) {
		// A string of only whitespace counts as non-empty.
		return str == null || str.length() == 0;
	}
	
	public static Tracker getTracker(Context context) {
		initTracker(context);
		return tracker;
	}

	private static boolean isContextAlive(Context context) {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isFinishing()) {
				return false;
			}
		}
		return true;
	}
    
}
