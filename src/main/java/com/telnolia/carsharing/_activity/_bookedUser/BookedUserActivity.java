/*
 * Lists the passengers booked on one line. The line id and line status arrive as intent extras.
 * The id drives the presenter's request, and the status is passed on to the adapter, which uses it
 * to gate the boarding and arrival actions.
 */
package com.telnolia.carsharing._activity._bookedUser;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnolia.carsharing.R;
import com.telnolia.carsharing._base.BaseBackActivity;
import com.telnolia.carsharing.model.Booking;

import java.util.List;

public class BookedUserActivity extends BaseBackActivity implements BookedUserContract.View
{
    private String lineStatus;
    private BookedUserContract.Presenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_booked_user;
    }


    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        setTitle(R.string.details);

        Intent lineIntent = getIntent();
        // A missing lineId extra reads as 0, and the check below then skips loading, so the list
        // stays blank.
        int lineId = lineIntent.getIntExtra("lineId", 0);
        lineStatus = lineIntent.getStringExtra("lineStatus");

        presenter = new BookedUserPresenter(this);
        if (lineId != 0)
            presenter.loadBookedUsers(lineId);
    }


    @Override
    public void showBookedUsers(List<Booking> bookings) {
        RecyclerView rv_user = (RecyclerView) findViewById(R.id.rv_user);
        // An empty reply hides the list and shows the no-bookings text instead of attaching an
        // adapter.
        if (bookings.size() == 0){
            rv_user.setVisibility(View.GONE);
            findViewById(R.id.tv_no_booked).setVisibility(View.VISIBLE);
        }else {
            rv_user.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            rv_user.setAdapter(new BookedUserAdapter(this, bookings, lineStatus));
        }
    }
}
