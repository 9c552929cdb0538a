package com.ralrirex.mobile.ui.activity;

/**
 * A view of the presenter/view pair: it is given its presenter.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
