/*
 * A VideoView that sizes itself to a fixed box, by default the screen's pixel size, shrunk to the
 * 1280x720 aspect ratio regardless of the sizes its parent offers. setFixedVideoSize replaces the
 * box and requests a new layout pass, which runs onMeasure again.
 */
package com.melvevik.modernrockfusion;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.VideoView;

public class ZoomableVideoView extends VideoView {

    protected int _overrideWidth = 800;
    protected int _overrideHeight = 480;
    DisplayMetrics metrics = new DisplayMetrics();

    public ZoomableVideoView(Context context) {
        super(context);
        setDefaultMetrics(context);
    }

    public ZoomableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultMetrics(context);
    }

    public ZoomableVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDefaultMetrics(context);
    }
    public void setDefaultMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        Log.d("econopickingmecs","Screensize = " + metrics.widthPixels + "," + metrics.heightPixels);
        // The box is read from the display when the view is constructed, so a later rotation keeps
        // the old size until setFixedVideoSize or setDefaultMetrics runs again.
        _overrideWidth = metrics.widthPixels;
        _overrideHeight = metrics.heightPixels;
    }
    /**
     * Requests a layout pass, which measures the view with the new size.
     */
    public void setFixedVideoSize(int width, int height)
    {
        _overrideHeight = height;
        _overrideWidth = width;
        requestLayout();
        invalidate();
    }
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
        int width = _overrideWidth;
        int height = _overrideHeight;

        int videowidth = 1280;
        int videoheight = 720;

		if(videowidth > 0 && videoheight > 0) {

			// Cross-multiplying compares aspect ratios without division. Example: an 800x480 box
			// has 1280*480 greater than 800*720, so height becomes 800*720/1280 = 450, giving
			// 800x450.
			if ( videowidth *height  > width * videoheight ) {
				// image too tall, correcting
				height = width * videoheight / videowidth;
			} else if ( videowidth * height  < width * videoheight ) {
				// image too wide, correcting
				width = height * videowidth / videoheight;
			}
		}
        // Lets the surface follow the measured view size rather than a fixed buffer size, here and
        // again after layout.
        getHolder().setSizeFromLayout();
		setMeasuredDimension(width, height);
	}
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        getHolder().setSizeFromLayout();
    }
}
