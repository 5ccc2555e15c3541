/*
 * Pairs a notice message with its date, both kept as plain strings with no parsing or validation.
 */
package com.draritia.schoolcare.bean;

/**
 * One notice board message.
 */
public class NoticeBoardBean {

    private String noticeMsg;
    private String date;

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
