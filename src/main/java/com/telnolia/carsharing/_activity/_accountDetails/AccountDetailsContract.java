/*
 * Pairs the screen that lists account records with the presenter that loads them; the view
 * receives the parsed list.
 */
package com.telnolia.carsharing._activity._accountDetails;

import com.telnolia.carsharing._base.BaseView;
import com.telnolia.carsharing.model.AccountRecord;

import java.util.List;

public interface AccountDetailsContract
{
    interface View extends BaseView
    {
        public void showAccountDetails(List<AccountRecord> records);
    }

    interface Presenter{
        void loadDetails();
    }
}
