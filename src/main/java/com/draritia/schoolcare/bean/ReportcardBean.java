/*
 * Holds one subject row of a marks card: an id, the subject, the marks and the grade, all kept as
 * strings. Marks are not summed, ranged or checked here.
 */
package com.draritia.schoolcare.bean;

/**
 * One subject row of a marks card.
 */
public class ReportcardBean {

    private String mcid;
    /**
     * Each field carries an m prefix, which is why its accessors are named getmSubject and
     * setmSubject.
     */
    private String mSubject;
    private String mMarks;
    private String mGrade;

    public void setMcid(String mcid) {
        this.mcid = mcid;
    }

    public String getmSubject() {
        return mSubject;
    }

    public void setmSubject(String mSubject) {
        this.mSubject = mSubject;
    }

    public String getmMarks() {
        return mMarks;
    }

    public void setmMarks(String mMarks) {
        this.mMarks = mMarks;
    }

    public String getmGrade() {
        return mGrade;
    }

    public void setmGrade(String mGrade) {
        this.mGrade = mGrade;
    }
}
