/*
 * Converts a dp count to device pixels through the display density and drops the fraction, so 3 dp
 * at density 1.5 gives 4.
 */
package com.priteto.oaklandmall.animated;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {

        public static int dpToPx(Resources res, int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
        }
}
