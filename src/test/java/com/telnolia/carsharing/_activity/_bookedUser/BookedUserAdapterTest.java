/*
 * Binds a single view holder first to a booking with customer, position and destination details,
 * then to a bare booking, and checks that nothing of the first passenger remains. The adapter is
 * built directly with status ongoing and a FrameLayout parent, with no activity involved.
 */
package com.telnolia.carsharing._activity._bookedUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.telnolia.carsharing.AppTest;
import com.telnolia.carsharing.R;
import com.telnolia.carsharing.model.Booking;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * A booked passengers' row that is reused for a booking without the passenger's details.
 */
public class BookedUserAdapterTest extends AppTest {

    @Test
    public void reusedRowKeepsNothingOfTheOtherPassenger() {
        Application app = RuntimeEnvironment.getApplication();
        BookedUserAdapter adapter = new BookedUserAdapter(app, JSON.parseArray("[{\"status\":\"booked\",\"booking_date\":\"2026-01-01\","
                + "\"base_customer_info\":{\"masked_name\":\"张**\",\"masked_virtual_mobile\":\"138****0001\"},"
                + "\"customer_position\":{\"nearestJunction\":\"人民路口\"},\"to_area\":{\"description\":\"河南省郑州市\",\"district_name\":\"中原区\"}},"
                + "{\"status\":\"booked\",\"booking_date\":\"2026-01-01\"}]", Booking.class), "ongoing");
        // A plain FrameLayout is enough as the parent for inflating the row.
        BookedUserAdapter.BookedUserViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // The passenger label comes from the position: index 1 gives passenger 2.
        assertEquals("乘客2", text(holder.itemView, R.id.tv_user_num));
        for (int id : new int[]{R.id.tv_user_name, R.id.tv_user_phone, R.id.tv_start_place, R.id.tv_end_place}) {
            assertEquals("", text(holder.itemView, id));
        }
        holder.itemView.findViewById(R.id.tv_user_phone).performClick();
        // With no phone number bound, tapping the phone field starts no dial activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
