/*
 * Turns touches on the tab view into calls on a DynamicZoomControl, which must be set with
 * setZoomControl before the first touch. Positions, moves and velocities are divided by the view's
 * width and height, so the zoom control always gets fractions of the view. One finger pans from
 * the last recorded point (mX, mY); two fingers zoom by the change in their spacing (mDistance);
 * lifting the last finger hands the tracked velocity to startFling.
 */
package com.melvevik.modernrockfusion;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * The tab view's touch listener: a drag pans the tab (and keeps the parent scroll view from
 * taking the touch), a release flings, a pinch zooms about the fingers' midpoint.
 */
public class TabListener implements View.OnTouchListener {
	private DynamicZoomControl mZoomControl;
	private VelocityTracker mVelocityTracker;
	private float mX;
	private float mY;
	private float mDistance;

	public TabListener(Context context) {
	}

	public void setZoomControl(DynamicZoomControl control) { mZoomControl = control; }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every conversion below divides by the view's size, so a view that has not been laid out
		// takes no touch.
		if (v.getWidth() == 0 || v.getHeight() == 0) return false;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mZoomControl.stopFling();
				// Without this a parent scroll view could take the drag over and the tab would
				// stop panning.
				if (v.getParent() != null) v.getParent().requestDisallowInterceptTouchEvent(true);
				// A tracker left over from a gesture that never ended is released before a new one
				// is obtained.
				if (mVelocityTracker != null) mVelocityTracker.recycle();
				mVelocityTracker = VelocityTracker.obtain();
				mVelocityTracker.addMovement(event);
				mX = event.getX();
				mY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				mDistance = distance(event);
				break;
			case MotionEvent.ACTION_MOVE:
				if (mVelocityTracker != null) mVelocityTracker.addMovement(event);
				if (event.getPointerCount() > 1) {
					float distance = distance(event);
					// mDistance is 0 just after a finger lifts, so the first two-finger move only
					// records the spacing instead of zooming by a jump.
					if (mDistance > 0f) {
						// Example: fingers 100 px apart that move to 150 px apart zoom by 1.5
						// about their midpoint, given as a fraction of the view.
						mZoomControl.zoom(distance / mDistance,
								(event.getX(0) + event.getX(1)) / 2f / v.getWidth(),
								(event.getY(0) + event.getY(1)) / 2f / v.getHeight());
					}
					mDistance = distance;
				} else {
					// Example: a 54 px drag on a 1080 px wide view pans by 0.05 of the view.
					mZoomControl.pan((event.getX() - mX) / v.getWidth(), (event.getY() - mY) / v.getHeight());
				}
				mX = event.getX();
				mY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The finger that stays goes on panning from where it is.
				int stays = event.getActionIndex() == 0 ? 1 : 0;
				mX = event.getX(stays);
				mY = event.getY(stays);
				mDistance = 0f;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				float vx = 0f, vy = 0f;
				if (mVelocityTracker != null) {
					mVelocityTracker.addMovement(event);
					mVelocityTracker.computeCurrentVelocity(1000);
					// Pixels per second become view fractions per second, the unit
					// DynamicZoomControl's fling expects.
					vx = mVelocityTracker.getXVelocity() / v.getWidth();
					vy = mVelocityTracker.getYVelocity() / v.getHeight();
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				// Without a tracker the velocity stays (0, 0), which still settles the pan inside
				// the image.
				mZoomControl.startFling(vx, vy);
				break;
		}
		// Consuming ACTION_DOWN is what makes the view receive the rest of the gesture.
		return true;
	}

	private static float distance(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
