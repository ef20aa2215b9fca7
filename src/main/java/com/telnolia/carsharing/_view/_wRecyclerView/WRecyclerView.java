/*
 * RecyclerView that starts paging: on each scroll-state change it checks whether the last item,
 * the footer, is visible. If so, it calls the adapter's LoadMoreListener once and clears
 * canLoadMore, which the caller must set true again before the next trigger. It requires a
 * BaseWRecyclerViewAdapter and a LinearLayoutManager, both obtained by casting.
 */
package com.telnolia.carsharing._view._wRecyclerView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

public class WRecyclerView extends RecyclerView {
    private String TAG ="=WRecyclerView=";
    private BaseWRecyclerViewAdapter adapter;
    public WRecyclerView(Context context) {
        super(context);
    }

    public WRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter type throws ClassCastException here. The adapter must be set before
        // scrolling, because onScrollStateChanged dereferences it.
        this.adapter= (BaseWRecyclerViewAdapter) adapter;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if(adapter.getCanLoadMore()){
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int childItemCount = linearLayoutManager.getItemCount();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            // For example, 10 data rows plus the footer give 11 items. This fires when position 10
            // is visible and passes 10 to loadMore.
            if (lastVisibleItemPosition == childItemCount - 1 ){
                BaseWRecyclerViewAdapter.LoadMoreListener loadMoreListener = adapter.getLoadMoreListener();
                if(loadMoreListener!=null){
                    // Cleared before the call, so further scroll-state changes do not trigger
                    // duplicate loads while one is in progress.
                    adapter.setCanLoadMore(false);
                    loadMoreListener.loadMore(childItemCount-1);
                }else{
                    Log.d(TAG, "LoadMore listener is null");
                }
            }
        }

    }
}
