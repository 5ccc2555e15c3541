/*
 * Holds one diary entry as eleven string fields: ids for the entry, school and student, the entry
 * type and message, a timestamp, teacher and school names, the student's registration number and a
 * file path. Every value, ids included, stays text, so nothing here parses, validates or defaults
 * a field, and a field never set reads back as null.
 */
package com.draritia.schoolcare.bean;

/**
 * One diary entry fetched by DiaryService before it is saved.
 */
public class DailyDetailBean {

    /**
     * Entry id kept as text; no numeric format is enforced, so any comparison must be a string
     * comparison.
     */
    private String d_id;
    private String studentName;
    /**
     * School key, stored as a string like the other ids.
     */
    private String fkSchoolid;
    private String fkStudentid;
    private String type;
    private String message;
    /**
     * Timestamp stays raw text; its format is whatever the setter was given.
     */
    private String time_stamp;
    private String teacherName;
    private String schoolName;
    private String studentRegNo;
    /**
     * Path to an attached file, stored verbatim; nothing here checks that the file exists.
     */
    private String filePath;

    public String getD_id() {
        return d_id;
    }

    public void setD_id(String d_id) {
        this.d_id = d_id;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getFkSchoolid() {
        return fkSchoolid;
    }

    public void setFkSchoolid(String fkSchoolid) {
        this.fkSchoolid = fkSchoolid;
    }

    public String getFkStudentid() {
        return fkStudentid;
    }

    public void setFkStudentid(String fkStudentid) {
        this.fkStudentid = fkStudentid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getStudentRegNo() {
        return studentRegNo;
    }

    public void setStudentRegNo(String studentRegNo) {
        this.studentRegNo = studentRegNo;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
