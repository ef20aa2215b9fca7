package com.telnolia.carsharing._activity._bookedUser;

import com.alibaba.fastjson.JSON;
import com.telnolia.carsharing._base.ViewDelegate;
import com.telnolia.carsharing.model.Booking;
import com.telnolia.carsharing.util.HttpClient;

import java.util.List;

public class BookedUserPresenter extends ViewDelegate implements BookedUserContract.Presenter
{
    private BookedUserContract.View2 view4;
    private BookedUserModel model;


    public BookedUserPresenter(BookedUserContract.View2 view2) {
        super(view2);
        this.view4 = view2;

        model = new BookedUserModel();
    }


    @Override
    public void loadBookedUsers(int lineId) {
        model.requestBookedUsers(lineId, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(HttpClient.Response response) {
                // Only status 1 is handled. On any other status nothing is shown, and there is no
                // loading indicator to hide.
                switch (response.status) {
                   case 1: {
                       // The data field is parsed as a JSON array of bookings.
                       List<Booking>  bookings = JSON.parseArray(response.data, Booking.class);
                       view4.showBookedUsers(bookings);
                       break;
                   }
                   default:
                       break;
                }
            }
        });
    }
}
