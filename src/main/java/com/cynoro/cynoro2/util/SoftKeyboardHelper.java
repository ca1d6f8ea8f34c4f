/*
 * Shows and hides the on-screen keyboard through the InputMethodManager system service, which is
 * fetched once from the Application when the helper is built.
 */
package com.cynoro.cynoro2.util;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Вспомогательный класс, упрощающий работу с клавиатурой
 */
@Singleton
public class SoftKeyboardHelper {
    private final InputMethodManager inputMethodManager;

    @Inject
    public SoftKeyboardHelper(Application application) {
        inputMethodManager = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Отобразить клавиатуру
     */
    public void showKeyboard() {
        // toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
        // shown can hide it instead.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Скрыть клавиатуру
     *
     * @param view View
     */
    public void hideKeyboard(View view) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
