package com.cynoro.cynoro2.ui.notif_list;

/**
 * One stored push message: its text with the time it came, and its id (the receive time in ms).
 */
public class NotifMsgModel {

    private String msg;
    private String id;

    public NotifMsgModel(String msg, String id) {
        this.msg = msg;
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public String getId() {
        return id;
    }
}
