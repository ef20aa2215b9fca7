/*
 * Lists finished trips with pull-to-refresh and paging. The presenter created in initViews
 * immediately calls showLines with its own list, and this screen wraps that list in a LineAdapter.
 * The presenter then adds each page to the list and reports it through notifyItemsChanged; a
 * reload from offset 0 ends in finishLoading. A swipe asks for offset 0, and the adapter's
 * load-more callback asks for the offset it passes.
 */
package com.telnolia.carsharing._activity._main._mine._finishedLine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.telnolia.carsharing.R;
import com.telnolia.carsharing._activity._main.LineAdapter;
import com.telnolia.carsharing._base.BaseBackActivity;
import com.telnolia.carsharing._view._wRecyclerView.BaseWRecyclerViewAdapter;
import com.telnolia.carsharing._view._wRecyclerView.WRecyclerView;
import com.telnolia.carsharing.model.Trip;

import java.util.List;

public class FinishedLineActivity extends BaseBackActivity implements SwipeRefreshLayout.OnRefreshListener,FinishedLineContract.FinishedLineView, BaseWRecyclerViewAdapter.LoadMoreListener {

    private FinishedLineContract.FinishedLinePresenterContract presenter;
    private WRecyclerView recyclerView;
    private LineAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_finished_line;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        setTitle(R.string.finished_line);
        // The presenter's constructor calls showLines and starts the first load, so adapter and
        // refreshLayout exist only once this line has run.
        presenter=new FinishedLinePresenter(this);
    }

    @Override
    public void showLines(List<Trip> trips) {
        recyclerView= (WRecyclerView) findViewById(R.id.rv_finished_line);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout= (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // The adapter receives the presenter's list, so rows the presenter adds show up once the
        // adapter is notified.
        adapter=new LineAdapter(this,trips);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreListener(this);
    }

    @Override
    public void notifyItemsChanged(int newPage,int size, int loadStatus) {
        // newPage is the offset the page was fetched from, where its rows are appended; they are
        // reported first, so the footer refreshed below is the one after them.
        adapter.notifyItemRangeInserted(newPage,size);
        adapter.setLoadStatus(loadStatus);
        // Load-more is switched back on after every reply, including failed and final pages.
        adapter.setCanLoadMore(true);
    }

    @Override
    public void finishLoading() {
        // A reload clears and refills the list, so the whole adapter is redrawn rather than a
        // range, and the swipe spinner is stopped.
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Offset 0 makes the presenter empty the list before adding the new rows.
        presenter.loadPage(0);
    }

    @Override
    public void loadMore(int newPage) {
        presenter.loadPage(newPage);
    }
}
