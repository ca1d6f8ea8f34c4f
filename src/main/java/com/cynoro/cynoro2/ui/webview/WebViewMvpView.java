/*
 * Actions the web view presenter asks of its screen: load a URL, or hide the card and home
 * buttons.
 */
package com.cynoro.cynoro2.ui.webview;

import com.cynoro.cynoro2.ui.base.MvpView;

interface WebViewMvpView extends MvpView {

    void loadUrl(String url);
    void hideCardAndHomeButton();

}
