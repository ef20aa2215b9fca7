/*
 * Drives the finished-trips screen under Robolectric. open() logs in, switches to the profile tab,
 * taps the passenger-count row and waits for the first page, which is 20 trips plus a footer row.
 * footer() and scrollToFooter() read and trigger that last row. The tests page to the end,
 * refresh, and retry a failed page from the footer. The list field is set only by open(), so each
 * test must call open() before any other helper.
 */
package com.telnolia.carsharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.telnolia.carsharing._activity._main.MainActivity;
import com.telnolia.carsharing._activity._main._mine._finishedLine.FinishedLineActivity;
import com.telnolia.carsharing.util.HttpClient;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The finished trips (a new driver has 23), 20 to a page.
 */
public class FinishedLineTest extends AppTest {

    /**
     * Set by open(); footer() and scrollToFooter() dereference it, so they fail with a
     * NullPointerException if called before open().
     */
    private RecyclerView list;

    /** Opens the finished trips from the profile tab's "已接送N人" row and waits for the first page. */
    private FinishedLineActivity open() throws Exception {
        MainActivity main = login();
        click(main, R.id.rb_mine);
        // Idling lets the tab switch finish before a view in the profile tab is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.tv_passenger_num);
        FinishedLineActivity screen = next(main, FinishedLineActivity.class);
        list = (RecyclerView) screen.findViewById(R.id.rv_finished_line);
        // 21 items are the 20 trips of the first page plus the footer row.
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
        return screen;
    }

    private String footer() {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // A row that is not laid out has no view holder, and findViewHolderForAdapterPosition then
        // returns null, so the list scrolls to the footer before reading it.
        list.scrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        return text(list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView, R.id.tv_footer);
    }

    /** Scrolls to the footer as a finger would, which asks for the next page. */
    private void scrollToFooter() {
        // Starting at the top gives the smooth scroll a real distance to travel. The two idle
        // seconds let the animation reach the footer.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void pagesToTheEnd() throws Exception {
        open();
        assertEquals("正在玩命加载...", footer());
        final List<String> inserted = new ArrayList<>();
        // Each insertion is recorded as start+count, which shows that the next page is appended
        // and not reloaded as a whole list.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        scrollToFooter();
        waitUntil(() -> list.getAdapter().getItemCount() == 24);
        assertEquals("没有更多了！", footer());
        // The 3 remaining trips are inserted at position 20, ahead of the footer. That gives 20 +
        // 3 trips + footer = 24 items.
        assertEquals("[20+3]", inserted.toString());
        // Position 22 is the last trip of the second page.
        assertTrue(text(list.findViewHolderForAdapterPosition(22).itemView, R.id.tv_line_place).contains(" → "));
        assertEquals("已完成", text(list.findViewHolderForAdapterPosition(22).itemView, R.id.tv_line_status));
    }

    @Test
    public void refreshReplacesTheList() throws Exception {
        FinishedLineActivity screen = open();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) screen.findViewById(R.id.swipeRefreshLayout);
        refresh.setRefreshing(true);
        // The spinner is switched on by hand and onRefresh is called directly; the wait ends when
        // the reload turns the spinner off.
        screen.onRefresh();
        waitUntil(() -> !refresh.isRefreshing());
        // The count is still 21, not 41, so a refresh replaces the first page instead of adding to
        // it.
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void failedLoadIsRetriedFromTheFooter() throws Exception {
        open();
        String token = HttpClient.token;
        // A bad token makes the next-page request fail. The real token is put back before the
        // retry.
        HttpClient.token = "expired";
        scrollToFooter();
        waitUntil(() -> footer().equals("加载失败！"));
        HttpClient.token = token;
        // While only the first page is loaded, the footer is at position 20.
        list.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.tv_footer).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 24);
        assertEquals("没有更多了！", footer());
    }
}
