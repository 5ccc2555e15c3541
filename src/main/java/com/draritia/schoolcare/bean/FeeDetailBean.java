/*
 * Holds one fee or payment row as three strings: a type label, an amount and a date. The amount
 * stays text, so any sum or comparison must parse it first.
 */
package com.draritia.schoolcare.bean;

/**
 * One fee or payment row.
 */
public class FeeDetailBean {

    private String type;
    private String amount;
    private String date;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
