/*
 * Draws a region of a bitmap, scaled and panned according to a ZoomState, with an optional
 * vertical trace bar that marks a horizontal bitmap position. The view observes the ZoomState, so
 * any notified change redraws it. It recomputes its AspectQuotient from the view and bitmap sizes
 * in setImage and on layout. setZoomState must run before setShowPosition or getShowPosition, and
 * setImage needs a non-null bitmap. When the trace nears the right edge, onDraw moves the state's
 * pan so the bar scrolls back into view.
 */
package com.melvevik.modernrockfusion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

public class TabZoomView extends View implements Observer {
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint mTracePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect mRectSrc = new Rect();
	private final Rect mRectDst = new Rect();
	private final AspectQuotient mAspectQuotient = new AspectQuotient();

	private int TracePosX = 0;
	private int accentColor = 0xBB00BB00;

	private Bitmap mBitmap;
	private ZoomState mState;

	public TabZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTracePaint.setColor(accentColor);
	}
	/**
	 * The new colour is only copied into the trace paint by setShowPosition, so it takes effect on
	 * the next mode change.
	 */
	public void setAccentColor(int color) { accentColor = color; }
	public int getShowPosition() { return mState.getShowPosition(); }
	public void setShowPosition(int pos) {
		mState.setShowPosition(pos);
		TracePosX = 0;
		// The AND keeps the RGB bytes and can only lower the alpha byte, so modes 1 and 3 are
		// never more opaque than mode 2.
		if(mState.getShowPosition()==1) mTracePaint.setColor(accentColor&0x50FFFFFF); //less visible, alpha%
		if(mState.getShowPosition()==2) mTracePaint.setColor(accentColor);
		if(mState.getShowPosition()==3) mTracePaint.setColor(accentColor&0x10FFFFFF); //less visible
		invalidate();
	}
	public void setTracePos(int x) { TracePosX = x; invalidate(); }

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		mAspectQuotient.updateAspectQuotient(getWidth(), getHeight(), mBitmap.getWidth(), mBitmap.getHeight());
		mAspectQuotient.notifyObservers();
		invalidate();
	}

	public void setZoomState(ZoomState state) {
		if (mState != null) mState.deleteObserver(this);
		mState = state;
		mState.addObserver(this);
		invalidate();
	}

	public AspectQuotient getAspectQuotient() { return mAspectQuotient; }


	@Override
	protected void onDraw(Canvas canvas) {
		if ((mBitmap != null) && (mState != null)) {
			final float aquot = mAspectQuotient.get();
			final int vWidth = getWidth();
			final int vHeight = getHeight();
			final int bWidth = mBitmap.getWidth();
			final int bHeight = mBitmap.getHeight();
			final float panX = mState.getPanX();
			final float panY = mState.getPanY();
			// Gives the scale in screen pixels per bitmap pixel. Example: a view 800 wide, a
			// bitmap 1600 wide and a state zoom of 2 give 1; with panX 0.5 the source spans 400 to
			// 1201, centred on bitmap x 800.
			final float zoomX = mState.getZoomX(aquot) * vWidth / bWidth;
			final float zoomY = mState.getZoomY(aquot) * vHeight / bHeight;

			mRectSrc.left = (int)(panX * bWidth - vWidth / (zoomX * 2));
			mRectSrc.top = (int)(panY * bHeight - vHeight / (zoomY * 2));
			mRectSrc.right = (int)(mRectSrc.left + vWidth / zoomX) + 1;
			mRectSrc.bottom = (int)(mRectSrc.top + vHeight / zoomY) + 1;
			mRectDst.left = 1;
			mRectDst.top = 1;
			mRectDst.right = vWidth;
			mRectDst.bottom = vHeight;

			// Where the source window overhangs the bitmap, both rectangles are cut by the same
			// amount times the zoom, so the scale stays unchanged.
			if (mRectSrc.left < 0) { mRectDst.left += -mRectSrc.left * zoomX; mRectSrc.left = 0; }
			if (mRectSrc.right > bWidth) { mRectDst.right -= (mRectSrc.right - bWidth) * zoomX; mRectSrc.right = bWidth; }
			if (mRectSrc.top < 0) { mRectDst.top += -mRectSrc.top * zoomY; mRectSrc.top = 0; }
			if (mRectSrc.bottom > bHeight) { mRectDst.bottom -= (mRectSrc.bottom - bHeight) * zoomY; mRectSrc.bottom = bHeight; }

			canvas.drawBitmap(mBitmap, mRectSrc, mRectDst, mPaint);
			// Mode 0 hides the trace. Otherwise the bar's view x is (TracePosX minus panX times
			// bWidth) times zoomX, plus half the view width.
			if(mState.getShowPosition()>0) {
				//Draw the trace
				mRectSrc.left = (int) (TracePosX*zoomX - (bWidth * panX * zoomX) +vWidth/2);

				if(mState.getShowPosition()>0) {   //move xpan when the trace nears the right edge
					if(mRectSrc.left>(vWidth-70/zoomX)) {
						// Chooses panX so the left edge of the source window lands 40 bitmap
						// pixels left of the trace.
						float newpanx = ((TracePosX-40) + vWidth / (zoomX * 2)) / bWidth;
						mState.setPanX(newpanx);
						mState.notifyObservers();
					}
				}
				if(mRectSrc.left>=0&&(TracePosX+5)<bWidth) //dont draw if past edges
					canvas.drawRect(mRectSrc.left, 0, mRectSrc.left + 5, mRectDst.bottom, mTracePaint);
			}
		}
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Before any bitmap is set, mBitmap is null; the exception is swallowed and setImage
		// updates the quotient later.
		try {
			mAspectQuotient.updateAspectQuotient(right - left, bottom - top, mBitmap.getWidth(), mBitmap.getHeight());
			mAspectQuotient.notifyObservers();
		} catch (Exception ex) { } //problems with no bitmap
	}
	@Override
	public void update(Observable observable, Object data) { invalidate(); }
}
