package com.priteto.oaklandmall.animated;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * A ViewPager that turns its pages as they scroll. The adapter registers the object of each page
 * with setObjectForPosition, so the pager can find that page's view.
 */
public class TransitionViewPager extends ViewPager {

	public enum TransitionEffect {
		CubeOut
	}

	private TransitionEffect mEffect;
	private final HashMap<Integer, Object> mObjects = new HashMap<Integer, Object>();

	public TransitionViewPager(Context context) {
		this(context, null);
	}

	public TransitionViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	public void setObjectForPosition(Object obj, int position) {
		mObjects.put(position, obj);
	}

	public int getPosition() {
		return getCurrentItem();
	}

	/**
	 * The view the adapter made for the object registered at this position, or null when it has
	 * none yet.
	 */
	private View findViewFromObject(int position) {
		Object obj = mObjects.get(position);
		if (obj == null || getAdapter() == null)
			return null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (getAdapter().isViewFromObject(child, obj))
				return child;
		}
		return null;
	}

	/**
	 * CubeOut: the page leaving to the left turns about its right edge and the entering page
	 * about its left edge, the shared edge, so the two meet at 90 degrees half way.
	 */
	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		if (mEffect == TransitionEffect.CubeOut) {
			View left = findViewFromObject(position);
			View right = findViewFromObject(position + 1);
			if (left != null) {
				left.setPivotX(left.getMeasuredWidth());
				left.setPivotY(left.getMeasuredHeight() * 0.5f);
				left.setRotationY(90f * offset);
			}
			if (right != null) {
				right.setPivotX(0);
				right.setPivotY(right.getMeasuredHeight() * 0.5f);
				right.setRotationY(-90f * (1 - offset));
			}
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}
}
