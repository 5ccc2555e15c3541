/*
 * Holds a notice or diary entry as twelve string fields and makes it Parcelable, so whole objects
 * can travel in Intents or Bundles between screens. writeToParcel writes the fields in one fixed
 * order, and CREATOR reads them back in that same order into a fresh instance, assigning the
 * private fields directly rather than through the setters. The two lists must stay in step:
 * adding, removing or reordering a field in one but not the other shifts every later value into
 * the wrong field without any error.
 */
package com.draritia.schoolcare.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notice or diary entry shown in the lists and passed to the viewer screens.
 */
public class NotificationBean implements Parcelable {

    /**
     * id and n_id are separate fields, and both are carried through the parcel.
     */
    private String id;
    private String n_id;
    private String studentId;
    private String studentName;
    private String school_Name;
    private String fk_school_id;
    private String notificationmsg;
    /**
     * Date kept as text in date2; no format is imposed.
     */
    private String date2;
    private String type;
    private String path;
    private String teacherName;
    private String studentRegNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getN_id() {
        return n_id;
    }

    public void setN_id(String n_id) {
        this.n_id = n_id;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getSchool_Name() {
        return school_Name;
    }

    public void setSchool_Name(String school_Name) {
        this.school_Name = school_Name;
    }

    public String getFk_school_id() {
        return fk_school_id;
    }

    public void setFk_school_id(String fk_school_id) {
        this.fk_school_id = fk_school_id;
    }

    public String getNotificationmsg() {
        return notificationmsg;
    }

    public void setNotificationmsg(String notificationmsg) {
        this.notificationmsg = notificationmsg;
    }

    public String getDate2() {
        return date2;
    }

    public void setDate2(String date2) {
        this.date2 = date2;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getStudentRegNo() {
        return studentRegNo;
    }

    public void setStudentRegNo(String studentRegNo) {
        this.studentRegNo = studentRegNo;
    }

    /**
     * Zero because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so fields that were never set round-trip as null
        // instead of failing.
        dest.writeString(id);
        dest.writeString(n_id);
        dest.writeString(studentId);
        dest.writeString(studentName);
        dest.writeString(school_Name);
        dest.writeString(fk_school_id);
        dest.writeString(notificationmsg);
        dest.writeString(date2);
        dest.writeString(type);
        dest.writeString(path);
        dest.writeString(teacherName);
        dest.writeString(studentRegNo);
    }

    /**
     * The Parcelable contract requires a public static field with exactly this name; Android looks
     * it up reflectively when unparcelling.
     */
    public static final Creator<NotificationBean> CREATOR = new Creator<NotificationBean>() {
        @Override
        public NotificationBean createFromParcel(Parcel in) {
            // Built with the implicit no-argument constructor and then filled one field at a time;
            // for example, the seventh string read becomes notificationmsg because writeToParcel
            // wrote that field seventh.
            NotificationBean bean = new NotificationBean();
            bean.id = in.readString();
            bean.n_id = in.readString();
            bean.studentId = in.readString();
            bean.studentName = in.readString();
            bean.school_Name = in.readString();
            bean.fk_school_id = in.readString();
            bean.notificationmsg = in.readString();
            bean.date2 = in.readString();
            bean.type = in.readString();
            bean.path = in.readString();
            bean.teacherName = in.readString();
            bean.studentRegNo = in.readString();
            return bean;
        }

        @Override
        public NotificationBean[] newArray(int size) {
            return new NotificationBean[size];
        }
    };
}
