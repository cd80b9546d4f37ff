/*
 * Stand-in for the support library's ViewPager: it shows one page of its adapter at a time, moves
 * to another page when asked or on a horizontal swipe, and tells its listener of each change.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    /** Page-change listener. */
    public interface f {
        void a(int position, float positionOffset, int positionOffsetPixels);

        /** A new page is selected. */
        void a(int position);

        void b(int state);
    }

    private q adapter;
    private f listener;
    private int currentItem;
    private Object currentKey;
    private float downX;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the adapter's first page. */
    public void setAdapter(q adapter) {
        this.adapter = adapter;
        currentKey = adapter.a(this, 0);
        currentItem = 0;
    }

    public q getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnPageChangeListener(f listener) {
        this.listener = listener;
    }

    /** Moves to a page; the listener hears of it when the page changed. */
    public void a(int item, boolean smoothScroll) {
        if (item == currentItem) {
            return;
        }
        adapter.a(this, currentItem, currentKey);
        currentKey = adapter.a(this, item);
        currentItem = item;
        if (listener != null) {
            listener.a(item);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                int item = currentItem + (dx < 0 ? 1 : -1);
                if (item >= 0 && item < adapter.a()) {
                    a(item, true);
                }
            }
        }
        return true;
    }
}
