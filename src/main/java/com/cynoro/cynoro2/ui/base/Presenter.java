package com.cynoro.cynoro2.ui.base;

/**
 * Generic class representing a Presenter part in this application based of MVP pattern with a clean architecture
 */

interface Presenter<V extends MvpView> {

    /**
     * Binds the view; detachView releases it again.
     */
    void attachView(V view);

    void detachView();

}
