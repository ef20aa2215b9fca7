/*
 * Loads the account records for the details screen. It shows a loading indicator and asks the
 * model for transactions. On reply it hides the indicator, then either hands the parsed list to
 * the view or shows the server's message.
 */
package com.telnolia.carsharing._activity._accountDetails;

import com.alibaba.fastjson.JSON;
import com.telnolia.carsharing._base.ViewDelegate;
import com.telnolia.carsharing.model.AccountRecord;
import com.telnolia.carsharing.util.HttpClient;

import java.util.List;

public class AccountDetailsPresenter extends ViewDelegate implements AccountDetailsContract.Presenter
{
    private AccountDetailsModel model;

    private AccountDetailsContract.View view;


    public AccountDetailsPresenter(AccountDetailsContract.View view) {
        super(view);

        this.view = view;

        model = new AccountDetailsModel();
    }


    @Override
    public void loadDetails() {
        showLoading("正在加载...");
        model.requestTransactions(new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(HttpClient.Response response) {
                // Hidden before the status check, so the indicator goes away on success and
                // failure alike.
                hideLoading();
                    switch (response.status) {
                        case 1: {
                            // Status 1 is success here; the data field is a JSON array parsed into
                            // AccountRecord objects.
                            List<AccountRecord> records = JSON.parseArray(response.data, AccountRecord.class);
                            view.showAccountDetails(records);
                            break;
                        }
                        default: {
                            showToast(response.message);
                            break;
                        }

                }
            }
        });
    }
}
