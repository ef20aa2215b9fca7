/*
 * Issues the GET for the user's transaction list and passes the raw response to the caller's
 * callback.
 */
package com.telnolia.carsharing._activity._accountDetails;

import com.telnolia.carsharing.util.HttpClient;

public class AccountDetailsModel
{
    public void requestTransactions(HttpClient.ResponseCallback callback)
    {
        HttpClient.get("https://api.carshare.example/my/transaction", callback);
    }
}
