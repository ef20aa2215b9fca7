/*
 * Shows the user's account transaction records in a vertical list. initViews builds an
 * AccountDetailsPresenter with this activity as its view and asks it to load. The presenter later
 * calls showAccountDetails with the parsed records.
 */
package com.telnolia.carsharing._activity._accountDetails;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnolia.carsharing.R;
import com.telnolia.carsharing._base.BaseBackActivity;
import com.telnolia.carsharing.model.AccountRecord;

import java.util.List;

public class AccountDetailsActivity extends BaseBackActivity implements AccountDetailsContract.View
{
    private AccountDetailsContract.Presenter presenter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_account_details;
    }


    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        setTitle(R.string.account_details);

        presenter = new AccountDetailsPresenter(this);
        presenter.loadDetails();
    }


    @Override
    public void showAccountDetails(List<AccountRecord> records) {
        RecyclerView rv_accountDetails = (RecyclerView) findViewById(R.id.rv_account_details);
        // An empty list hides the list and shows the no-records message instead. The adapter below
        // is still attached, with zero items.
        if (records.size() == 0)
        {
            findViewById(R.id.tv_no_account).setVisibility(View.VISIBLE);
            rv_accountDetails.setVisibility(View.GONE);
        }
        rv_accountDetails.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_accountDetails.setAdapter(new AccountDetailsAdapter(this, records));
    }
}
