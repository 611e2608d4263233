package com.melvevik.modernrockfusion;

import java.util.Observable;

/**
 * The tab view's pan (fractions of the image, 0.5 is centred), zoom and trace show-position. The
 * setters mark the state changed, so that notifyObservers() reaches the observing TabZoomView.
 */
public class ZoomState extends Observable {
	private float mPanX = 0.5f;
	private float mPanY = 0.5f;
	private float mZoom = 1f;
	private int mShowPosition = 0;

	public float getPanX() { return mPanX; }
	public float getPanY() { return mPanY; }
	public float getZoom() { return mZoom; }
	public int getShowPosition() { return mShowPosition; }

	/**
	 * The zoom along x for a view whose aspect quotient (content aspect over view aspect) is
	 * given: at zoom 1 the whole image fits the view, so the wider side is the one that fills it.
	 */
	public float getZoomX(float aspectQuotient) { return Math.min(mZoom, mZoom * aspectQuotient); }
	public float getZoomY(float aspectQuotient) { return Math.min(mZoom, mZoom / aspectQuotient); }

	public void setPanX(float panX) { if (panX != mPanX) { mPanX = panX; setChanged(); } }
	public void setPanY(float panY) { if (panY != mPanY) { mPanY = panY; setChanged(); } }
	public void setZoom(float zoom) { if (zoom != mZoom) { mZoom = zoom; setChanged(); } }
	public void setShowPosition(int pos) { if (pos != mShowPosition) { mShowPosition = pos; setChanged(); } }
}
