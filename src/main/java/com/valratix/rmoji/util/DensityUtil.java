/*
 * Converts dp to whole pixels using the display density, which is read on the first call and
 * cached in a static field for all later calls, whatever context they pass.
 */
package com.valratix.rmoji.util;

import android.content.Context;

import com.valratix.rmoji.activity.BaseActivity;

public class DensityUtil {
    private static float density = -1;

    public static float getDensity(Context context) {
        if (density <= 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return density;
    }
    
    public static int dpToPx(float dp) {
        // Uses BaseActivity.appContext, which must be set before the first conversion unless the
        // density is already cached.
        return dpToPx(BaseActivity.appContext, dp);
    }
    
    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 before truncating, which rounds: at density 1.5, 9 dp gives 13.5 + 0.5 = 14 px.
        return (int)(getDensity(context) * dp + 0.5f);
    }
}
