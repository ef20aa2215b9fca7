/*
 * Pairs the finished-trips screen with its presenter: the list is handed over once, each page is
 * reported through notifyItemsChanged, and the screen asks for pages by row offset.
 */
package com.telnolia.carsharing._activity._main._mine._finishedLine;

import com.telnolia.carsharing._base.BaseView;
import com.telnolia.carsharing.model.Trip;

import java.util.List;

public interface FinishedLineContract {
    interface FinishedLineView extends BaseView{
        void showLines(List<Trip> trips);
        /**
         * loadStatus is one of BaseWRecyclerViewAdapter's loadFailed, noMore and loadingMore.
         */
        void notifyItemsChanged(int newPage, int size, int loadStatus);
        void finishLoading();
    }
    interface FinishedLinePresenterContract{
        /**
         * newPage is a row offset, not a page number, and 0 reloads from the start.
         */
        void loadPage(int newPage);
    }
}
