/*
 * Holds one test's id and name as strings; AdaptersTest shows the id rendered after a "Test : "
 * prefix.
 */
package com.draritia.schoolcare.bean;

/**
 * One test of the test list.
 */
public class ReportBean {

    private String t_id;
    private String testName;

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }
}
