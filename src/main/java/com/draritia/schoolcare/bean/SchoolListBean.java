/*
 * Holds one school from the list as six strings: id, name, URL, code, email and phone. Values are
 * stored exactly as given, with no parsing, so a field that was never set reads back as null.
 */
package com.draritia.schoolcare.bean;

/**
 * One school from the school list.
 */
public class SchoolListBean {

    private String schoolId;
    private String schoolName;
    /**
     * The URL is kept as plain text and no format check is done on it.
     */
    private String schoolUrl;
    /**
     * The school code is stored as text, so leading zeros or letters survive unchanged.
     */
    private String schoolCode;
    private String schoolEmail;
    private String schoolPhone;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolUrl() {
        return schoolUrl;
    }

    public void setSchoolUrl(String schoolUrl) {
        this.schoolUrl = schoolUrl;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setSchoolEmail(String schoolEmail) {
        this.schoolEmail = schoolEmail;
    }

    public void setSchoolPhone(String schoolPhone) {
        this.schoolPhone = schoolPhone;
    }
}
