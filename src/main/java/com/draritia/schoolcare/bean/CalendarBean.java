/*
 * Holds the two strings shown in one calendar cell, a date and a day label, with plain get and set
 * pairs and no parsing.
 */
package com.draritia.schoolcare.bean;

/**
 * One day cell of the calendar.
 */
public class CalendarBean {

    private String date;
    private String day;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
