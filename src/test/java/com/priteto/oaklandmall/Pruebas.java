package com.priteto.oaklandmall;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Test helpers: a finger's touch on a view. */
class Pruebas {

	static void tocar(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}
}
