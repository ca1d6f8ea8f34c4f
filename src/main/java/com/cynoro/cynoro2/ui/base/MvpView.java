package com.cynoro.cynoro2.ui.base;

/* Marker interface, all views implement MvpView */
public interface MvpView {
}
