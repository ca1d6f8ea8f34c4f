/*
 * Lists the calls LoginPresenter makes on its view: showing loading and errors, opening a URL, and
 * reading the card and security inputs.
 */
package com.cynoro.cynoro2.ui.login;

import android.support.annotation.StringRes;

import com.cynoro.cynoro2.ui.base.MvpView;

interface LoginMvpView extends MvpView {

  void showLoading(boolean visible);

  void showError(@StringRes int errorResId);

  void showEmptyCardError();

  void showEmptySecurityError();

  void goToUrl(String url, boolean uiVisible);

  String getCardNumber();

  String getSecurityNumber();

}
