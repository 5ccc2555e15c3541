/*
 * Holds one child's identity and school placement as eleven strings and implements Parcelable, so
 * a child survives being passed as an Intent extra. writeToParcel and CREATOR.createFromParcel
 * walk the fields in one shared order: the student's id and name, then the school's id and name,
 * the standard and registration number, the school URL and code, and finally the section id,
 * standard id and section name. Both lists must change together, because a mismatch silently moves
 * values into the wrong fields.
 */
package com.draritia.schoolcare.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A child saved on the phone, passed between screens as "BEAN".
 */
public class Student_Detail_Bean implements Parcelable {

    /**
     * Ids are kept as strings like every other field here, so no numeric parsing takes place.
     */
    private String student_ID;
    private String student_Name;
    private String school_ID;
    private String school_Name;
    private String standard;
    private String reg_no;
    /**
     * AddChildTest checks that the URL stored with a saved child equals the chosen school's URL,
     * so this value must survive the parcel trip unchanged.
     */
    private String schoolUrl;
    private String schoolCode;
    private String sectionId;
    private String standardId;
    private String sectionName;

    public String getStudent_ID() {
        return student_ID;
    }

    public void setStudent_ID(String student_ID) {
        this.student_ID = student_ID;
    }

    public String getStudent_Name() {
        return student_Name;
    }

    public void setStudent_Name(String student_Name) {
        this.student_Name = student_Name;
    }

    public String getSchool_ID() {
        return school_ID;
    }

    public void setSchool_ID(String school_ID) {
        this.school_ID = school_ID;
    }

    public String getSchool_Name() {
        return school_Name;
    }

    public void setSchool_Name(String school_Name) {
        this.school_Name = school_Name;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getReg_no() {
        return reg_no;
    }

    public void setReg_no(String reg_no) {
        this.reg_no = reg_no;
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

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getStandardId() {
        return standardId;
    }

    public void setStandardId(String standardId) {
        this.standardId = standardId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    /**
     * Zero because only strings are written and there are no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so a child with unset fields still parcels, and those
        // fields come back as null.
        dest.writeString(student_ID);
        dest.writeString(student_Name);
        dest.writeString(school_ID);
        dest.writeString(school_Name);
        dest.writeString(standard);
        dest.writeString(reg_no);
        dest.writeString(schoolUrl);
        dest.writeString(schoolCode);
        dest.writeString(sectionId);
        dest.writeString(standardId);
        dest.writeString(sectionName);
    }

    /**
     * Must be public, static and named CREATOR, because Android finds it by that name when reading
     * the extra back.
     */
    public static final Creator<Student_Detail_Bean> CREATOR = new Creator<Student_Detail_Bean>() {
        @Override
        public Student_Detail_Bean createFromParcel(Parcel in) {
            // Filled field by field in write order; for example, the sixth string read becomes
            // reg_no because reg_no was written sixth.
            Student_Detail_Bean bean = new Student_Detail_Bean();
            bean.student_ID = in.readString();
            bean.student_Name = in.readString();
            bean.school_ID = in.readString();
            bean.school_Name = in.readString();
            bean.standard = in.readString();
            bean.reg_no = in.readString();
            bean.schoolUrl = in.readString();
            bean.schoolCode = in.readString();
            bean.sectionId = in.readString();
            bean.standardId = in.readString();
            bean.sectionName = in.readString();
            return bean;
        }

        @Override
        public Student_Detail_Bean[] newArray(int size) {
            return new Student_Detail_Bean[size];
        }
    };
}
