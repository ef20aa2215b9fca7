/*
 * Owns the list of finished trips the screen shows and fills it one page at a time. The
 * constructor hands the empty list to the view and loads offset 0 at once. Each successful reply
 * adds its rows and reports them; a reply for offset 0 first empties the list and finally asks the
 * view to redraw everything.
 */
package com.telnolia.carsharing._activity._main._mine._finishedLine;

import com.alibaba.fastjson.JSON;
import com.telnolia.carsharing._base.ViewDelegate;
import com.telnolia.carsharing._view._wRecyclerView.BaseWRecyclerViewAdapter;
import com.telnolia.carsharing.model.Trip;
import com.telnolia.carsharing.util.HttpClient;

import java.util.ArrayList;
import java.util.List;

class FinishedLinePresenter extends ViewDelegate implements FinishedLineContract.FinishedLinePresenterContract {

    private FinishedLineContract.FinishedLineView view;
    private FinishedLineModel model;
    /**
     * The view gets this same instance in the constructor, so it is changed in place and never
     * reassigned.
     */
    private List<Trip> lines=new ArrayList<>();

    FinishedLinePresenter(FinishedLineContract.FinishedLineView view) {
        super(view);
        this.view = view;
        model=new FinishedLineModel();
        view.showLines(lines);
        loadPage(0);
    }


    @Override
    public void loadPage(final int page) {
        model.fetchLines(page, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(HttpClient.Response response) {
                switch (response.status){
                    case 1:
                        // The list is cleared only on success, so a failed reload keeps the rows
                        // already shown.
                        if (page==0){
                            lines.clear();
                        }
                        List<Trip> trips=JSON.parseArray(response.data, Trip.class);
                        lines.addAll(trips);
                        // a short page means there is nothing more to load
                        if (trips.size()<FinishedLineModel.LIMIT){
                            // With LIMIT 20, a reply of 7 rows reports noMore, while exactly 20
                            // reports loadingMore; if nothing follows, the next request returns 0
                            // rows and then reports noMore.
                            view.notifyItemsChanged(page,trips .size(), BaseWRecyclerViewAdapter.noMore);
                        }else {
                            view.notifyItemsChanged(page,trips .size(), BaseWRecyclerViewAdapter.loadingMore);
                        }
                        if (page==0){
                            // Only a reload calls finishLoading, which redraws the whole list and
                            // stops the spinner; later pages rely on the range insert alone.
                            view.finishLoading();
                        }
                        break;
                    default:
                        // On failure no rows are added and the server message is shown.
                        view.notifyItemsChanged(page,0,BaseWRecyclerViewAdapter.loadFailed);
                        showToast(response.message);
                        break;
                }
            }
        });
    }
}
