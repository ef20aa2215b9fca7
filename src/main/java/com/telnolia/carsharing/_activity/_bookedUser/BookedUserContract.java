/*
 * Connects the passenger list screen to a presenter that loads the bookings for one line id.
 */
package com.telnolia.carsharing._activity._bookedUser;

import com.telnolia.carsharing._base.BaseView;
import com.telnolia.carsharing.model.Booking;

import java.util.List;

public interface BookedUserContract
{
    interface Presenter{
        void loadBookedUsers(int lineId);
    }


    interface View extends BaseView{
        void showBookedUsers(List<Booking> bookings);
    }
}
