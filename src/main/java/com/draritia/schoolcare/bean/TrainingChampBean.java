/*
 * Holds one tutor's name, phone, email, address, city and timings as strings. AdaptersTest shows
 * TrainingChampTutotrsAdapter putting the name, phone and city in a row and handing the whole bean
 * to the host's ICall when the row's call area is clicked.
 */
package com.draritia.schoolcare.bean;

/**
 * One tutor's contact details.
 */
public class TrainingChampBean {

    private String t_name;
    /**
     * The phone is kept as text, so a leading zero, as in the test's "0801234567", survives.
     */
    private String t_phone;
    private String t_email;
    private String t_address;
    private String city;
    private String timings;

    public String getT_name() {
        return t_name;
    }

    public void setT_name(String t_name) {
        this.t_name = t_name;
    }

    public String getT_phone() {
        return t_phone;
    }

    public void setT_phone(String t_phone) {
        this.t_phone = t_phone;
    }

    public String getT_email() {
        return t_email;
    }

    public void setT_email(String t_email) {
        this.t_email = t_email;
    }

    public String getT_address() {
        return t_address;
    }

    public void setT_address(String t_address) {
        this.t_address = t_address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTimings() {
        return timings;
    }

    public void setTimings(String timings) {
        this.timings = timings;
    }
}
