package com.pelvizo.fakecallprank.model;

/**
 * One message of a fake conversation. For an image message the text is the picture's file path.
 */
public class ChatMessage {
    private String name;
    private String message;
    private String time;
    private boolean mine;
    private boolean image;

    public ChatMessage(String name, String message, String time, boolean mine, boolean image) {
        this.name = name;
        this.message = message;
        this.time = time;
        this.mine = mine;
        this.image = image;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public boolean isMine() {
        return mine;
    }

    public boolean isImage() {
        return image;
    }
}
