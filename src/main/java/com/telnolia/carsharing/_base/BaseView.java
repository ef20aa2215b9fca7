package com.telnolia.carsharing._base;

/**
 * What every presenter may ask of its screen.
 */
public interface BaseView {
    /**
     * BaseActivity, BaseFragment and ViewDelegate implement these.
     */
    void showToast(String message);

    void showLoading(String message);

    void hideLoading();

    void close();
}
