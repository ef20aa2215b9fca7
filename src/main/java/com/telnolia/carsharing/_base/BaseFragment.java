/*
 * Gives fragments the same setup as the screens: the subclass names a layout, and the base
 * inflates it and hands the view to initViews. The BaseView calls are forwarded to the hosting
 * activity, which must therefore be a BaseActivity while the fragment is attached.
 */
package com.telnolia.carsharing._base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the fragment's layout and lets it set up its views; the BaseView calls go to the
 * hosting screen.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    public abstract int getLayoutId();

    public abstract void initViews(View fragmentView, Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view, savedInstanceState);
        return view;
    }

    public void openActivity(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    /**
     * The cast fails unless the host is a BaseActivity, and getActivity is null once the fragment
     * is detached; the same holds for the calls below.
     */
    @Override
    public void showToast(String message) {
        ((BaseActivity) getActivity()).showToast(message);
    }

    @Override
    public void showLoading(String message) {
        ((BaseActivity) getActivity()).showLoading(message);
    }

    @Override
    public void hideLoading() {
        ((BaseActivity) getActivity()).hideLoading();
    }

    @Override
    public void close() {
        getActivity().finish();
    }
}
