package com.telnolia.carsharing._base;

/**
 * Base of the presenters: forwards the BaseView calls to the screen it was made with.
 */
public class ViewDelegate implements BaseView {

    private BaseView view;

    public ViewDelegate(BaseView view) {
        // The screen is held for the presenter's lifetime; a null one fails on the first call.
        this.view = view;
    }

    @Override
    public void showToast(String message) {
        view.showToast(message);
    }

    @Override
    public void showLoading(String message) {
        view.showLoading(message);
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }

    @Override
    public void close() {
        view.close();
    }
}
