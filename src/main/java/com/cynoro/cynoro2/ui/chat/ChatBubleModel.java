package com.cynoro.cynoro2.ui.chat;

import java.util.List;

/**
 * One chat message. member_id is -1 for an info bubble; date_added is "date time".
 */
public class ChatBubleModel {

    private int id;
    private int member_id;
    private String member_name;
    private String message;
    private String date_added;
    private int is_removed;
    private List<String> images_data;

    public ChatBubleModel(int id, int member_id, String member_name, String message, String date_added,
                          int is_removed, List<String> images_data) {
        this.id = id;
        this.member_id = member_id;
        this.member_name = member_name;
        this.message = message;
        this.date_added = date_added;
        this.is_removed = is_removed;
        this.images_data = images_data;
    }

    public int getId() {
        return id;
    }

    public int getMember_id() {
        return member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMessage() {
        return message;
    }

    public String getDate_added() {
        return date_added;
    }

    public int getIs_removed() {
        return is_removed;
    }

    public void setIs_removed(int is_removed) {
        this.is_removed = is_removed;
    }

    public List<String> getImages_data() {
        return images_data;
    }
}
