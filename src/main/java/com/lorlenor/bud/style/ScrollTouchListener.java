/*
 * Moves a scroll thumb view 5 pixels per move event, against the finger's direction, wrapping its
 * top margin between -90 and scrollBaseMargin.
 */
package com.lorlenor.bud.style;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class ScrollTouchListener implements View.OnTouchListener {
	final ActivityListview listView;

	int lastY;

	ScrollTouchListener(final ActivityListview activityListview) {
		listView = activityListview;
		lastY = 0;
	}

	public boolean onTouch(final View v, final MotionEvent event) {
		final int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE: {
			final int y = (int) event.getY();
			if (y > lastY) {
				final FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) listView.scrollThumb
						.getLayoutParams();
				// Wraps around: a margin below 0 restarts at scrollBaseMargin before the step.
				if (layoutParams.topMargin < 0)
					layoutParams.topMargin = listView.scrollBaseMargin;
				layoutParams.topMargin -= 5;
				// Removing and re-adding the thumb with the changed params makes the layout apply
				// the new margin.
				listView.scrollContainer.removeView(listView.scrollThumb);
				listView.scrollContainer.addView(listView.scrollThumb,
						layoutParams);
			} else {
				final FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) listView.scrollThumb
						.getLayoutParams();
				// A margin above scrollBaseMargin restarts at -90; e.g. with a base of 100, a
				// margin of 103 becomes -85 after the step.
				if (layoutParams.topMargin > listView.scrollBaseMargin)
					layoutParams.topMargin = -90;
				layoutParams.topMargin += 5;
				listView.scrollContainer.removeView(listView.scrollThumb);
				listView.scrollContainer.addView(listView.scrollThumb,
						layoutParams);
			}
			lastY = y;
		}
			break;
		default:
			break;
		}
		// Returning false leaves the touch unconsumed, so the view still gets its normal handling.
		return false;
	}
}
