package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the antistatic.spinnerwheel library, which no registry here serves. It shows the
 * adapter's items around the current one, the current one marked (the others dimmed). A vertical
 * drag moves the current item one step for each item's height dragged (down goes to the previous
 * item), telling the changing listeners of each step and the scrolling listeners when the drag
 * begins and ends.
 */
public abstract class AbstractWheel extends LinearLayout {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private AbstractWheelTextAdapter adapter;
    private int visibleItems = 3;
    private int currentItem = 0;
    private float lastY;
    private boolean scrolling = false;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        showItems();
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        showItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Keeps the index inside the adapter's items; another item than the current one is told to the changing listeners. */
    public void setCurrentItem(int index) {
        if (adapter == null) return;
        index = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        showItems();
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners))
            listener.onChanged(this, old, index);
    }

    private void showItems() {
        removeAllViews();
        if (adapter == null) return;
        for (int i = currentItem - visibleItems / 2; i < currentItem - visibleItems / 2 + visibleItems; i++) {
            View item = (i >= 0 && i < adapter.getItemsCount()) ? adapter.getItem(i, this) : new View(getContext());
            item.setAlpha(i == currentItem ? 1f : 0.4f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float itemHeight = getHeight() / (float) visibleItems;
                int steps = itemHeight > 0 ? (int) ((event.getY() - lastY) / itemHeight) : 0;
                if (steps == 0) break;
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) listener.onScrollingStarted(this);
                }
                lastY += steps * itemHeight;
                for (int s = 0; s < Math.abs(steps); s++) setCurrentItem(currentItem - Integer.signum(steps));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) listener.onScrollingFinished(this);
                }
                break;
        }
        return true;
    }
}
