/*
 * Robolectric tests that drive PullToRefreshListView with touch events through
 * PullToRefreshListExample. A downward drag from the top should refresh, and an upward drag at the
 * last row should load more. The tests check the listener counts, the state and the header or
 * footer text. The main looper is idled after each gesture, and answer() runs the example's
 * delayed replies.
 */
package com.solnorix.refreshview;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solnorix.common.wiget.WidgetResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 34: the library's pull-to-refresh list, driven by touches through its example caller. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListExample example;
    private PullToRefreshListView list;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        example = new PullToRefreshListExample(activity);
        list = example.list;
        // Runs the initial layout and posted work before any touch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drag(int... ys) {
        // DOWN at the first y, a MOVE at each y including the first, and UP at the last; then the
        // looper runs what the release posted.
        touch(MotionEvent.ACTION_DOWN, ys[0]);
        for (int y : ys) {
            touch(MotionEvent.ACTION_MOVE, y);
        }
        touch(MotionEvent.ACTION_UP, ys[ys.length - 1]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, int y) {
        long now = SystemClock.uptimeMillis();
        // Only y varies: x is fixed at 100 and there is no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Lets the example's answer arrive (it comes half a second later). */
    private void answer() {
        // One second covers the example's 500 ms postDelayed reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String text(BaseLoadingLayout layout, int id) {
        return ((TextView) layout.findViewById(id)).getText().toString();
    }

    private String rowsAfterHeaders(int position) {
        // Positions count from the first row after the header views.
        return (String) list.getItemAtPosition(list.getHeaderViewsCount() + position);
    }

    @Test
    public void job34_aPullPastTheHeaderRefreshesAndReachingTheEndLoadsMore() {
        // The drag ends 2 × the header's content height + 40 below where it starts; a 60 px header
        // gives an end at y 260.
        int past = 100 + 2 * list.getHeaderView().getContentHeight() + 40;
        drag(100, 110, 130, past);
        assertEquals(1, example.refreshes);
        assertEquals(PullToRefreshListView.State.REFRESHING, list.getState());
        assertEquals("Refreshing…", text(list.getHeaderView(), WidgetResources.WidgetId.head_tipsTextView));
        answer();
        assertEquals(PullToRefreshListView.State.RESET, list.getState());
        assertEquals("Pull to refresh", text(list.getHeaderView(), WidgetResources.WidgetId.head_tipsTextView));

        // The last row is selected so the list is at its end, and an upward drag then asks for
        // more.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        drag(400, 390, 300, 200, 100);
        assertEquals(1, example.loads);
        assertEquals("Refreshing…", text(list.getFooterView(), WidgetResources.WidgetId.foot_promt));
        answer();
        // After one load there are 40 rows, so zero-based row 39 is "Row 40".
        assertEquals("Row 40", rowsAfterHeaders(39));
    }

    @Test
    public void aShortPullOnlyResetsAndTheLastPageEndsLoading() {
        // A 40 px drag does not reach the refresh point: no refresh, and the state returns to
        // RESET.
        drag(100, 110, 130, 140);
        assertEquals(0, example.refreshes);
        assertEquals(PullToRefreshListView.State.RESET, list.getState());

        // Three drags, for pages 2 to 4; the example turns load more off once page 3 has arrived,
        // so the last drag does not call onLoadMore.
        for (int page = 2; page <= PullToRefreshListExample.LAST_PAGE + 1; page++) {
            list.setSelection(list.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            drag(400, 390, 300, 200, 100);
            answer();
        }
        // LAST_PAGE − 1 = 2 loads, and the footer shows "No more data" with its progress view
        // hidden.
        assertEquals(PullToRefreshListExample.LAST_PAGE - 1, example.loads);
        assertEquals("No more data", text(list.getFooterView(), WidgetResources.WidgetId.foot_promt));
        assertEquals(View.GONE, list.getFooterView().findViewById(WidgetResources.WidgetId.foot_progress).getVisibility());
    }

    @Test
    public void aRefreshAskedForBeforeAnyAdapterIsSetShowsTheGivenHeaderRefreshing() {
        // A list with no adapter set yet; refresh(true) must call the listener at once and show
        // the header it was given in the refreshing state.
        PullToRefreshListView early = new PullToRefreshListView(list.getContext());
        early.setHeadView(new DefaultLoadingLayout(list.getContext(), PullToRefreshListView.Mode.PULL_DOWN));
        early.setOnRefreshListener(example);
        early.refresh(true);
        assertEquals(1, example.refreshes);
        assertEquals(PullToRefreshListView.State.REFRESHING, early.getState());
        assertEquals("Refreshing…", text(early.getHeaderView(), WidgetResources.WidgetId.head_tipsTextView));
    }
}
