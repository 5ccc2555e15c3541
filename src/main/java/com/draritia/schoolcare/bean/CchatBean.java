/*
 * Carries one complaint-thread message as three strings: the message text, a date_time stamp and a
 * user_type value. Each is read and written through a plain accessor pair, and nothing here parses
 * the stamp or checks the type.
 */
package com.draritia.schoolcare.bean;

/**
 * One message of a complaint thread.
 */
public class CchatBean {

    private String message;
    private String date_time;
    private String user_type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}
