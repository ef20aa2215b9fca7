/*
 * Publishes a trip through the publish screen's pickers and checks what the backend stores, with a
 * validation case and a standalone WheelView touch test. pickArea() and pickTime() each click a
 * row, set the big, middle and small wheels of the latest dialog and confirm with tv_select. After
 * publishing, the first test fetches the unfinished trips through HttpClient and compares their
 * fields with the values picked.
 */
package com.telnolia.carsharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnolia.carsharing._activity._main.MainActivity;
import com.telnolia.carsharing._activity._publishInfo.PublishInfoActivity;
import com.telnolia.carsharing._activity._publishInfo.time.HourAdapter;
import com.telnolia.carsharing._view._wheel.WheelView;
import com.telnolia.carsharing.util.HttpClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Publishing a trip through the area, time and repeat pickers.
 */
public class PublishTest extends AppTest {

    static WheelView wheel(Dialog dialog, int id) {
        return (WheelView) dialog.findViewById(id);
    }

    /** Opens the area picker of a row and picks city and district of the province it starts on. */
    static void pickArea(PublishInfoActivity screen, int rowId, int city, int district) throws Exception {
        click(screen, rowId);
        // The area dialog may appear only after its data loads, so the wait requires that it is
        // showing and has its small wheel.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.wv_small) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each area dialog opens with the province wheel at index 15. city and district are
        // indices within that province.
        assertEquals(15, wheel(dialog, R.id.wv_big).getCurrentItem());
        wheel(dialog, R.id.wv_middle).setCurrentItem(city);
        wheel(dialog, R.id.wv_small).setCurrentItem(district);
        dialog.findViewById(R.id.tv_select).performClick();
    }

    static void pickTime(PublishInfoActivity screen, int rowId, int day, int hour, int minute) {
        click(screen, rowId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        wheel(dialog, R.id.wv_big).setCurrentItem(day);
        wheel(dialog, R.id.wv_middle).setCurrentItem(hour);
        wheel(dialog, R.id.wv_small).setCurrentItem(minute);
        dialog.findViewById(R.id.tv_select).performClick();
    }

    @Test
    public void publishedTripReachesBackendAndMainList() throws Exception {
        MainActivity main = login();
        click(main, R.id.tv_publish);
        PublishInfoActivity publish = next(main, PublishInfoActivity.class);

        pickArea(publish, R.id.rl_from_location, 2, 1);
        // City index 2 and district index 1 of the starting province.
        assertEquals("洛阳市/西工区", text(publish, R.id.tv_from_location));
        // moving the province refills the cities from the first
        pickArea(publish, R.id.rl_to_location, 0, 0);
        assertEquals("郑州市/中原区", text(publish, R.id.tv_to_location));
        click(publish, R.id.rl_to_location);
        Dialog areas = ShadowDialog.getLatestDialog();
        // The city is moved first and the province after. Changing the province refills the cities
        // and resets the city wheel to 0.
        wheel(areas, R.id.wv_middle).setCurrentItem(1);
        wheel(areas, R.id.wv_big).setCurrentItem(2);
        assertEquals(0, wheel(areas, R.id.wv_middle).getCurrentItem());
        areas.findViewById(R.id.tv_select).performClick();
        assertEquals("石家庄市/长安区", text(publish, R.id.tv_to_location));

        // 86400000 ms is one day, and the time dialog's day index 1 is expected to give tomorrow's
        // date.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        // Indices 8 and 5 come out as 08:05, and 10 and 30 as 10:30, so the hour and minute wheels
        // go one step per hour and per minute.
        pickTime(publish, R.id.rl_start_time, 1, 8, 5);
        assertEquals(tomorrow + " 08:05", text(publish, R.id.tv_time));
        pickTime(publish, R.id.rl_arrive_time, 1, 10, 30);
        assertEquals(tomorrow + " 10:30", text(publish, R.id.tv_arrive_time));

        click(publish, R.id.rl_repeat);
        // Choosing weekly opens a second dialog, so the latest dialog is fetched again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_every_week).performClick();
        Dialog week = ShadowDialog.getLatestDialog();
        LinearLayout days = (LinearLayout) week.findViewById(R.id.ll_week_repeat);
        ((CheckBox) days.getChildAt(2)).setChecked(true);
        ((CheckBox) days.getChildAt(6)).setChecked(true);
        // Checking children 2 and 6 gives days 1 and 3, both in the summary text and in
        // repeat_values as 1;3;.
        week.findViewById(R.id.tv_select_repeat_week).performClick();
        assertEquals("周一周三", text(publish, R.id.tv_repetition));

        type(publish, R.id.et_end_point, "二七广场");
        type(publish, R.id.et_available_seats, "3");
        type(publish, R.id.et_prica, "25");
        click(publish, R.id.tv_remark_alternative1);
        click(publish, R.id.tv_remark_alternative3);
        // The two chosen remark options are joined into the remark field in the order they were
        // clicked.
        assertEquals("准时出发，可带行李", text(publish, R.id.et_remark));
        click(publish, R.id.bt_publish);
        waitUntil(publish::isFinishing);
        assertEquals("信息发布成功！", lastToast());

        final List<JSONObject> trips = new ArrayList<>();
        // The same client reads back the first 20 unfinished trips, and the new trip is expected
        // first.
        HttpClient.get("https://api.example/line?status=unfinished&limit=20&offset=0", response ->
                trips.addAll(JSON.parseArray(response.data, JSONObject.class)));
        waitUntil(() -> !trips.isEmpty());
        JSONObject trip = trips.get(0);
        assertEquals(410303, trip.getIntValue("from_area_id"));
        // The destination is the district from the last province chosen, not the earlier pick.
        assertEquals(130102, trip.getIntValue("to_area_id"));
        assertEquals(tomorrow + " 08:05", trip.getString("etd"));
        assertEquals(tomorrow + " 10:30", trip.getString("eta"));
        assertEquals("weekly", trip.getString("repeat_type"));
        assertEquals("1;3;", trip.getString("repeat_values"));
        assertEquals(1, trip.getIntValue("is_repeat"));
        // A newly published trip is stored as approved.
        assertEquals("approved", trip.getString("status"));
        assertEquals("准时出发，可带行李", trip.getString("remark"));
    }

    @Test
    public void emptyFieldIsRefused() {
        PublishInfoActivity publish = start(PublishInfoActivity.class);
        type(publish, R.id.et_available_seats, "3");
        click(publish, R.id.bt_publish);
        // One filled field is not enough; the screen stays open.
        assertEquals("请完善必填信息！", lastToast());
        assertTrue(!publish.isFinishing());
    }

    private static void touch(WheelView wheel, long downTime, long time, int action, float y) {
        // x is fixed at 50, inside the 200-pixel width; only y and the times vary. metaState is 0.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, 50, y, 0);
        wheel.dispatchTouchEvent(event);
        // The event goes back to the pool once it has been dispatched.
        event.recycle();
    }

    @Test
    public void wheelSettlesAfterDragAndFlingAndReports() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setCurrentItem(4);
        wheel.setAdapter(new HourAdapter());
        // The item set before the adapter survives setAdapter.
        assertEquals(4, wheel.getCurrentItem());
        final List<Integer> reported = new ArrayList<>();
        wheel.setOnItemSelectedListener(reported::add);
        // Width is exactly 200 and height is unspecified, so the wheel chooses its own height. One
        // item is taken as a fifth of it.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 200, wheel.getMeasuredHeight());
        float item = wheel.getMeasuredHeight() / 5f;

        // a drag up by 2.4 items, held still, settles on the item two further on
        long t = SystemClock.uptimeMillis();
        touch(wheel, t, t, MotionEvent.ACTION_DOWN, 150);
        // Twelve moves of 0.2 item each, 100 ms apart, add up to 2.4 items up.
        for (int i = 1; i <= 12; i++) {
            touch(wheel, t, t + i * 100, MotionEvent.ACTION_MOVE, 150 - item * 0.2f * i);
        }
        // Holding still for 400 ms brings the release speed to near zero, so the wheel only snaps
        // and does not fling.
        for (int i = 13; i <= 16; i++) {
            touch(wheel, t, t + i * 100, MotionEvent.ACTION_MOVE, 150 - item * 2.4f);
        }
        touch(wheel, t, t + 1700, MotionEvent.ACTION_UP, 150 - item * 2.4f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 4 + 2.4 snaps to 6, and the listener is told only once.
        assertEquals(6, wheel.getCurrentItem());
        assertEquals(List.of(6), reported);

        // a quick flick down runs on to earlier items than the finger moved
        t = SystemClock.uptimeMillis();
        touch(wheel, t, t, MotionEvent.ACTION_DOWN, 50);
        // The finger covers 1.5 items down from 6 within 30 ms. The fling carries the wheel
        // further, and the test asks only that it stop before 5.
        touch(wheel, t, t + 10, MotionEvent.ACTION_MOVE, 50 + item * 0.5f);
        touch(wheel, t, t + 20, MotionEvent.ACTION_MOVE, 50 + item);
        touch(wheel, t, t + 30, MotionEvent.ACTION_UP, 50 + item * 1.5f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(wheel.getCurrentItem() < 5);
        // The second report matches the item the wheel stopped on.
        assertEquals(wheel.getCurrentItem(), (int) reported.get(1));
    }
}
