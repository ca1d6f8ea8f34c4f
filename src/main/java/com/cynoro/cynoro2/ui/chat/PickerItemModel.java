/*
 * Immutable label-and-icon pair whose toString returns the label, for places that render items as
 * text.
 */
package com.cynoro.cynoro2.ui.chat;

public class PickerItemModel {

    public final String text;
    public final int icon;


    public PickerItemModel(String text, Integer icon) {
        this.text = text;
        this.icon = icon;
    }

    @Override
    public String toString() {
        return text;
    }
}
