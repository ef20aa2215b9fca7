/*
 * Exercises the main screen's list of current trips and the booked-passenger screen that a trip
 * row opens. trips() waits until a new driver's two trips and the footer are bound. bookedUsers()
 * taps one trip and waits for its passenger rows. The tests rely on the approved trip being at
 * position 0 and the ongoing trip at position 1 for status text, the depart button and passenger
 * actions.
 */
package com.telnolia.carsharing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnolia.carsharing._activity._bookedUser.BookedUserActivity;
import com.telnolia.carsharing._activity._main.MainActivity;
import com.telnolia.carsharing._activity._message.MessageActivity;
import com.telnolia.carsharing._activity._publishInfo.PublishInfoActivity;

import org.junit.Test;

/**
 * The main screen's current trips, departing, and the booked passengers.
 */
public class MainTest extends AppTest {

    static View row(RecyclerView list, int position) {
        // Gives a NullPointerException if the row is not laid out, so callers wait for the row
        // first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The new driver's current trips: the approved one first, then the ongoing one, and the footer. */
    static RecyclerView trips(MainActivity main) throws Exception {
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_line);
        // A count of 3 is two trips plus the footer. Also requiring a holder at position 1 makes
        // sure the rows are bound, not just the adapter filled.
        waitUntil(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(1) != null);
        return list;
    }

    /** Taps a trip of a new driver and waits for its booked passengers (the rows up to lastRow). */
    static RecyclerView bookedUsers(MainActivity main, int trip, int lastRow) throws Exception {
        row(trips(main), trip).performClick();
        BookedUserActivity booked = next(main, BookedUserActivity.class);
        final RecyclerView users = (RecyclerView) booked.findViewById(R.id.rv_user);
        // The adapter may be attached after the screen opens, so its presence is checked before
        // row lastRow is looked up.
        waitUntil(() -> users.getAdapter() != null && users.findViewHolderForAdapterPosition(lastRow) != null);
        return users;
    }

    @Test
    public void listsCurrentTripsAndOpensPublishAndMessages() throws Exception {
        MainActivity main = login();
        RecyclerView list = trips(main);
        assertEquals("待出发", text(row(list, 0), R.id.tv_line_status));
        // Only the approved, not yet departed trip shows the depart button.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_depart).getVisibility());
        assertEquals("进行中", text(row(list, 1), R.id.tv_line_status));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_depart).getVisibility());
        assertEquals("已订座位：3/4", text(row(list, 1), R.id.tv_line_seats));
        click(main, R.id.tv_publish);
        next(main, PublishInfoActivity.class);
        click(main, R.id.tv_message);
        next(main, MessageActivity.class);
    }

    @Test
    public void departStartsApprovedTrip() throws Exception {
        final RecyclerView list = trips(login());
        row(list, 0).findViewById(R.id.tv_depart).performClick();
        // Departing updates row 0 in place, changing its status to ongoing and hiding its button.
        waitUntil(() -> text(row(list, 0), R.id.tv_line_status).equals("进行中"));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_depart).getVisibility());
    }

    @Test
    public void passengerIsPickedUpThenDeliveredAndDialled() throws Exception {
        // Trip 1 is the ongoing trip, with two passengers at rows 0 and 1.
        final RecyclerView users = bookedUsers(login(), 1, 1);
        assertEquals("乘客1", text(row(users, 0), R.id.tv_user_num));
        assertEquals("乘客2", text(row(users, 1), R.id.tv_user_num));

        // Pick-up hides the on button and shows the arrive button; arrive then hides both, leaving
        // the passenger with no further action.
        row(users, 0).findViewById(R.id.tv_passenger_on).performClick();
        waitUntil(() -> row(users, 0).findViewById(R.id.tv_passenger_arrive).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(users, 0).findViewById(R.id.tv_passenger_on).getVisibility());
        row(users, 0).findViewById(R.id.tv_passenger_arrive).performClick();
        waitUntil(() -> row(users, 0).findViewById(R.id.tv_passenger_arrive).getVisibility() == View.GONE);
        assertEquals(View.GONE, row(users, 0).findViewById(R.id.tv_passenger_on).getVisibility());

        row(users, 1).findViewById(R.id.tv_user_phone).performClick();
        Intent dial = shadowOf((BookedUserActivity) users.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone text starts with a fixed label. Cutting that label's length off leaves the
        // number the dial intent must carry.
        assertEquals("tel:" + text(row(users, 1), R.id.tv_user_phone).substring("电\t\t\t\t话：".length()), dial.getDataString());
    }

    @Test
    public void passengerActionsWaitForDeparture() throws Exception {
        // Trip 0 has not departed, so passenger actions on it are refused with a toast.
        RecyclerView users = bookedUsers(login(), 0, 0);
        row(users, 0).findViewById(R.id.tv_passenger_on).performClick();
        assertEquals("请先点击 我已出发 按钮", lastToast());
    }
}
