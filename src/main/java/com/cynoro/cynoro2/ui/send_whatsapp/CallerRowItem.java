package com.cynoro.cynoro2.ui.send_whatsapp;

/**
 * One row of the recent calls list. time is in ms since the epoch, as the call log keeps it.
 */
public class CallerRowItem {

    private String name;
    private String number;
    private String time;
    private int image_type;

    public CallerRowItem(String name, String number, String time, int image_type) {
        this.name = name;
        this.number = number;
        this.time = time;
        this.image_type = image_type;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getTime() {
        return time;
    }

    public int getImage_type() {
        return image_type;
    }
}
