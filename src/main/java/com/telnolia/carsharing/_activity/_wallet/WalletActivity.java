/*
 * Shows the wallet balance from the profile saved under "me-object" and opens the account details
 * when their link is tapped; this screen makes no request.
 */
package com.telnolia.carsharing._activity._wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.telnolia.carsharing.R;
import com.telnolia.carsharing._activity._accountDetails.AccountDetailsActivity;
import com.telnolia.carsharing._base.BaseBackActivity;
import com.telnolia.carsharing.model.UserInfo;
import com.telnolia.carsharing.util.ObjectStore;

/**
 * Shows the balance of the saved profile and opens the account details.
 */
public class WalletActivity extends BaseBackActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        setTitle(R.string.wallet);
        findViewById(R.id.tv_account_details).setOnClickListener(this);
        UserInfo user = (UserInfo) ObjectStore.load("me-object");
        // With no saved profile or no wallet, the balance view keeps whatever text the layout
        // gives it.
        if (user != null && user.getWallet() != null) {
            ((TextView) findViewById(R.id.tv_balance)).setText(String.format("￥%s", user.getWallet().getBalance()));
        }
    }

    @Override
    public void onClick(View v) {
        // Only one view has this listener, so any click means the account-details link.
        openActivity(AccountDetailsActivity.class);
    }
}
