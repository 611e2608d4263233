/*
 * Tests the tab view's zoom rules on their own: AspectQuotient, ZoomState and DynamicZoomControl.
 * The helper gives the control a quotient from view and image sizes before any zoom or fling, and
 * the tests check pans, zooms and limits with worked numbers. Flings run as virtual time passes
 * under idle().
 */
package com.melvevik.modernrockfusion;

import static com.melvevik.modernrockfusion.AppRun.idle;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tab view's zoom rules: aspect quotient, axis factors, zoom about a point, fling limits. */
@RunWith(RobolectricTestRunner.class)
public class ZoomTest {

    /**
     * The quotient must be set before the control zooms or flings.
     */
    private static DynamicZoomControl control(int viewWidth, int viewHeight, int imageWidth, int imageHeight) {
        AspectQuotient quotient = new AspectQuotient();
        quotient.updateAspectQuotient(viewWidth, viewHeight, imageWidth, imageHeight);
        DynamicZoomControl control = new DynamicZoomControl();
        control.setAspectQuotient(quotient);
        return control;
    }

    @Test
    public void quotientAndAxisFactorsForWideAndTallImages() {
        AspectQuotient wide = new AspectQuotient();
        // The image's 2400/400 = 6 over the view's 800/400 = 2 gives 3.
        wide.updateAspectQuotient(800, 400, 2400, 400);
        assertEquals(3f, wide.get(), 1e-6);
        // A view of zero size leaves the quotient at 3.
        wide.updateAspectQuotient(0, 0, 2400, 400);
        assertEquals(3f, wide.get(), 1e-6);
        ZoomState state = new ZoomState();
        // At zoom 1 with quotient 3, x is 1 and y is 1/3; for the tall image at zoom 3, x is 1 and
        // y is 3.
        assertEquals(1f, state.getZoomX(wide.get()), 1e-6);
        assertEquals(1f / 3f, state.getZoomY(wide.get()), 1e-6);

        AspectQuotient tall = new AspectQuotient();
        tall.updateAspectQuotient(400, 400, 400, 1200);
        assertEquals(1f / 3f, tall.get(), 1e-6);
        state.setZoom(3f);
        assertEquals(1f, state.getZoomX(tall.get()), 1e-6);
        assertEquals(3f, state.getZoomY(tall.get()), 1e-6);
    }

    @Test
    public void zoomKeepsThePointUnderTheFingers() {
        DynamicZoomControl control = control(800, 400, 2400, 400);
        ZoomState state = control.getZoomState();
        // Zoom 3 about the left edge: with 1/3 of the width in view, the centre sits at 1/6.
        control.zoom(3f, 0f, 0f);
        // full height, the image's left edge at the view's left edge
        assertEquals(1f, state.getZoomY(3f), 1e-6);
        assertEquals(1f / 6f, state.getPanX(), 1e-6);
        state.setPanX(0.5f);
        // Image x under the focus point x 0.25 before the zoom; zooming by 2 about that point must
        // keep it.
        float before = state.getPanX() + (0.25f - 0.5f) / state.getZoomX(3f);
        control.zoom(2f, 0.25f, 0.5f);
        assertEquals(before, state.getPanX() + (0.25f - 0.5f) / state.getZoomX(3f), 1e-6);
        // A tiny factor stops at zoom 1, and the pan goes back to the centre, 0.5.
        control.zoom(0.01f, 0.9f, 0.9f);
        assertEquals(1f, state.getZoom(), 1e-6);
        assertEquals(0.5f, state.getPanX(), 1e-6);
    }

    @Test
    public void flingSlowsAndSettlesInsideTheLimits() {
        DynamicZoomControl control = control(800, 400, 2400, 400);
        ZoomState state = control.getZoomState();
        control.zoom(3f, 0.5f, 0.5f);
        // A negative x velocity raises panX; it keeps moving for a while.
        control.startFling(-0.5f, 0f);
        idle(50);
        float moving = state.getPanX();
        assertTrue(moving > 0.5f);
        idle(2000);
        assertTrue(state.getPanX() > moving);
        // A large fling stops at 5/6, the right limit that mirrors 1/6.
        control.startFling(-50f, 0f);
        idle(2000);
        assertEquals(5f / 6f, state.getPanX(), 1e-6);
        // A pan outside the limits goes back to 1/6 as soon as a zero fling starts.
        state.setPanX(-1f);
        control.startFling(0f, 0f);
        assertEquals(1f / 6f, state.getPanX(), 1e-6);
    }
}
