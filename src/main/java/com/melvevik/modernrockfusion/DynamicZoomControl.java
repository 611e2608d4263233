package com.melvevik.modernrockfusion;

import android.os.Handler;
import android.os.Looper;

/**
 * Zooms, pans and flings the tab view's ZoomState and keeps the pan inside the image. Positions
 * and velocities are in fractions of the view (velocities per second); a fling runs on the main
 * thread's Handler, slowing each frame and stopping at the image's edges.
 */
public class DynamicZoomControl {
	private static final float MIN_ZOOM = 1f;
	private static final float MAX_ZOOM = 32f;
	private static final long FRAME_MS = 16;
	private static final float FRICTION = 0.9f;
	private static final float MIN_VELOCITY = 0.01f;

	private final ZoomState mState = new ZoomState();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AspectQuotient mAspectQuotient = new AspectQuotient();
	private float mVelocityX;
	private float mVelocityY;

	private final Runnable mFling = new Runnable() {
		@Override
		public void run() {
			panBy(mVelocityX * FRAME_MS / 1000f, mVelocityY * FRAME_MS / 1000f);
			mVelocityX *= FRICTION;
			mVelocityY *= FRICTION;
			limitPan();
			mState.notifyObservers();
			if (Math.abs(mVelocityX) + Math.abs(mVelocityY) > MIN_VELOCITY) mHandler.postDelayed(this, FRAME_MS);
		}
	};

	public ZoomState getZoomState() { return mState; }

	public void setAspectQuotient(AspectQuotient aspectQuotient) { mAspectQuotient = aspectQuotient; }

	/** Zooms by factor about the point (x, y) of the view, which stays over the same point of the image. */
	public void zoom(float factor, float x, float y) {
		final float aq = mAspectQuotient.get();
		final float prevZoomX = mState.getZoomX(aq);
		final float prevZoomY = mState.getZoomY(aq);
		mState.setZoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, mState.getZoom() * factor)));
		mState.setPanX(mState.getPanX() + (x - 0.5f) * (1f / prevZoomX - 1f / mState.getZoomX(aq)));
		mState.setPanY(mState.getPanY() + (y - 0.5f) * (1f / prevZoomY - 1f / mState.getZoomY(aq)));
		limitPan();
		mState.notifyObservers();
	}

	/** Moves the image with a finger that moved by (dx, dy). */
	public void pan(float dx, float dy) {
		panBy(dx, dy);
		mState.notifyObservers();
	}

	private void panBy(float dx, float dy) {
		final float aq = mAspectQuotient.get();
		mState.setPanX(mState.getPanX() - dx / mState.getZoomX(aq));
		mState.setPanY(mState.getPanY() - dy / mState.getZoomY(aq));
	}

	/** Pans on with the finger's velocity, slowing; (0, 0) only settles the pan inside the limits. */
	public void startFling(float vx, float vy) {
		mHandler.removeCallbacks(mFling);
		mVelocityX = vx;
		mVelocityY = vy;
		mFling.run();
	}

	public void stopFling() {
		mHandler.removeCallbacks(mFling);
	}

	private void limitPan() {
		final float aq = mAspectQuotient.get();
		mState.setPanX(limit(mState.getPanX(), 1f / mState.getZoomX(aq)));
		mState.setPanY(limit(mState.getPanY(), 1f / mState.getZoomY(aq)));
	}

	/** A side that fits the view is centred; otherwise the visible part stays inside the image. */
	private static float limit(float pan, float visible) {
		if (visible >= 1f) return 0.5f;
		return Math.max(visible / 2f, Math.min(1f - visible / 2f, pan));
	}
}
