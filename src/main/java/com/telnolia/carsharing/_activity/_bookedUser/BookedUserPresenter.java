/*
 * Fetches the bookings for a line through BookedUserModel and passes them to the view when the
 * status is 1. No loading indicator is shown around this request.
 */
package com.telnolia.carsharing._activity._bookedUser;

import com.alibaba.fastjson.JSON;
import com.telnolia.carsharing._base.ViewDelegate;
import com.telnolia.carsharing.model.Booking;
import com.telnolia.carsharing.util.HttpClient;

import java.util.List;

public class BookedUserPresenter extends ViewDelegate implements BookedUserContract.Presenter
{
    private BookedUserContract.View view;
    private BookedUserModel model;


    public BookedUserPresenter(BookedUserContract.View view) {
        super(view);
        this.view = view;

        model = new BookedUserModel();
    }


    @Override
    public void loadBookedUsers(int lineId) {
        model.requestBookedUsers(lineId, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(HttpClient.Response response) {
                switch (response.status) {
                   case 1: {
                       // The data field is parsed as a JSON array of Booking.
                       List<Booking>  bookings = JSON.parseArray(response.data, Booking.class);
                       view.showBookedUsers(bookings);
                       break;
                   }
                   // Any other status is dropped without a message, so the screen stays empty.
                   default:
                       break;
                }
            }
        });
    }
}
