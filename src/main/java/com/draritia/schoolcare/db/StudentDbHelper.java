/*
 * Keeps a local SQLite copy of a parent's linked students, their diary entries and their
 * notifications, in three tables that onCreate builds together on first open. Student rows are
 * added once per school code and student id pair. Diary and notification lists are upserted row by
 * row: each bean is looked up by its remote id plus the registration number or student id, then
 * updated if found and inserted if not. Readers first fetch the student's name and school name
 * from the student table, then read that student's diary or notification rows newest first and
 * merge them into NotificationBean objects. Each method opens the database itself through the
 * helper, so callers only need a Context.
 */
package com.draritia.schoolcare.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draritia.schoolcare.bean.DailyDetailBean;
import com.draritia.schoolcare.bean.NotificationBean;
import com.draritia.schoolcare.bean.Student_Detail_Bean;

import java.util.ArrayList;

public class StudentDbHelper extends SQLiteOpenHelper {

    /**
     * These three columns exist only in the student table. Savedata treats SCHOOL_CODE together
     * with student_id as the key that marks a child as already stored.
     */
    static String SCHOOL_CODE="school_code";
    static String SCHOOL_URL="school_url";
    static String DEVICE_ID="device_id";

    // Student Details Table Create Strings
    static String Student_Details_Table = "Student_Details_Table";
    static String ID = "id";
    static String Student_ID = "student_id";
    static String Student_Name = "student_name";
    static String School_ID = "school_id";
    static String School_Name = "school_name";
    static  String Standard = "standard";
    static String SECTION_ID="section_id";
    static String STANDARD_ID="standard_id";
    static String SECTION="section";
    static String Reg_no = "reg_no";

    /**
     * Every column except the autoincrement id is TEXT, so ids, codes and registration numbers are
     * stored and compared as strings.
     */
    public static String Create_Student_Details_Table = " CREATE TABLE " + Student_Details_Table +
            " ( " + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            Student_ID + " TEXT," + Student_Name + " TEXT,"
            + School_ID + " TEXT," + School_Name + " TEXT," + Standard + " TEXT,"
            +Reg_no+" TEXT ,"+STANDARD_ID+" TEXT,"+SECTION_ID+" TEXT ,"+SECTION+" TEXT ,"+SCHOOL_URL+" TEXT , "+SCHOOL_CODE+" TEXT ,"+DEVICE_ID+" TEXT ) ";


    // Daily Table Create Strings
    static String Daily_Table = "Daily_Table";
    /**
     * ID2 and ID hold the same literal "id", so either constant names this table's primary key;
     * getdairymsg sorts by ID.
     */
    static String ID2="id";
    static String D_ID="d_id";
    static String StudentName2="studentname";
    static String fkSchoolid="fkschoolid";
    static String fkStudentid="fkstudentid";
    static String type="type";
    static String message="message";
    static String time_stamp="time_stamp";
    static String teachername="teachername";
    /**
     * SCHOOL_NAME, STUDENT_REG_NO and MEDIA_LINK also name columns in Notification_Table, so one
     * constant serves both tables.
     */
    static String SCHOOL_NAME="school_name";
    static String STUDENT_REG_NO="student_reg_no";
    static String MEDIA_LINK="media_link";


    //Daily_Table
    public static String Create_Daily_Table=" CREATE TABLE " + Daily_Table +
            " ( " + ID2+ " INTEGER PRIMARY KEY AUTOINCREMENT," +
            D_ID + " TEXT," + StudentName2 + " TEXT,"
            +fkSchoolid+" TEXT,"
            +fkStudentid+" TEXT,"
            +type+" TEXT,"
            +message+" TEXT,"
            +time_stamp+" TEXT,"
            +SCHOOL_NAME+" TEXT ,"
            +teachername+" TEXT ,"
            +STUDENT_REG_NO+" TEXT , "
            +MEDIA_LINK+" TEXT ) ";


    //Notification Table
    static String Notification_Table = "Notification_Table";
    /**
     * The notification table ties a row to a student through the same student_id column name as
     * the student table (Student_ID). TYPE has the same value as the diary table's type column.
     */
    static String ID3 = "id";
    static String N_ID = "n_id";
    static String notSchoolid="notfkschoolid";
    static String Nmessage = "Nmessage";
    static String Ndate = "Ndate";
    static String TYPE ="type";
    //Notification_Table
    public static String Create_Notification_Table = " CREATE TABLE " + Notification_Table +
            " ( " + ID3 + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            N_ID + " TEXT," +
            notSchoolid + " TEXT,"
            + Student_ID + " TEXT,"
            +Nmessage+" TEXT,"
            +Ndate+" TEXT ,"
            +SCHOOL_NAME+" TEXT ,"
            +TYPE+" TEXT,"
            +MEDIA_LINK+" TEXT ,"
            +STUDENT_REG_NO+" TEXT ) ";


    /**
     * Version 3 is passed to SQLiteOpenHelper. onCreate runs only when no database file exists
     * yet; a file at a lower version is handed to onUpgrade, which changes nothing here.
     */
    static String dbName = "student_db";
    public StudentDbHelper(Context context) {
        super (context, dbName, null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // All three tables are created in one onCreate call, so a new database always holds the
        // full schema before any read or write.
        sqLiteDatabase.execSQL(Create_Student_Details_Table);
        sqLiteDatabase.execSQL(Create_Daily_Table);
        sqLiteDatabase.execSQL(Create_Notification_Table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
    // Saves student data in Db unless a row with the same school code and student id exists
    public long Savedata(Student_Detail_Bean studentDetailBean) {

        // Returns 0 when a row with the same school code and student id already exists. Otherwise
        // it returns the new row id from insert, or -1 if the insert fails. AUTOINCREMENT ids
        // start at 1, so 0 always means duplicate.
        SQLiteDatabase db = this.getWritableDatabase();
        String query= " SELECT * FROM " + Student_Details_Table+" where "+ StudentDbHelper.SCHOOL_CODE+"= ? "
                +"AND "+ Student_ID+"= ?";

        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(studentDetailBean.getSchoolCode()),
                String.valueOf(studentDetailBean.getStudent_ID())});
        // The cursor is closed on both branches before anything returns, so the duplicate check
        // releases it whichever way it goes.
        if (cursor.getCount()>0) {
            cursor.close();
    return 0;
        } else {
            cursor.close();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Student_ID, studentDetailBean.getStudent_ID());
        contentValues.put(Student_Name, studentDetailBean.getStudent_Name());
        contentValues.put(School_ID, studentDetailBean.getSchool_ID());
        contentValues.put(School_Name, studentDetailBean.getSchool_Name());
        contentValues.put(Standard, studentDetailBean.getStandard());
        contentValues.put(Reg_no, studentDetailBean.getReg_no());
        contentValues.put(StudentDbHelper.SCHOOL_CODE,studentDetailBean.getSchoolCode());
        contentValues.put(StudentDbHelper.SCHOOL_URL,studentDetailBean.getSchoolUrl());

        contentValues.put(SECTION_ID,studentDetailBean.getSectionId());
        contentValues.put(STANDARD_ID,studentDetailBean.getStandardId());
        contentValues.put(SECTION,studentDetailBean.getSectionName());

        // insert gives the new rowid, for example 1 for the first child and 2 for the second.
        long result = db.insert(Student_Details_Table, null, contentValues);

        System.out.println("<<<<<<<<<<<>>>>>>>>>>>>> ;"+result);

        return result;
    }
    }

    /**
     * Writes a new school URL and name to every student row with the given school code. If some
     * row already has that exact code, URL and name, it returns 0 without writing. Otherwise it
     * returns the number of rows changed; for example, two children at one school code give 2.
     */
    public long updateSchoolUrl(String schoolCode,String schoolurl,String schoolName){

        System.out.println("<<<<<<<<<<<>>>>>>>>>>>>> update schoolName "+schoolName);

        SQLiteDatabase db = this.getWritableDatabase();
        String query= " SELECT * FROM " + Student_Details_Table+" where "+ StudentDbHelper.SCHOOL_CODE+"= ? "
                +" AND "+StudentDbHelper.SCHOOL_URL+"= ? AND "+School_Name +"= ?";


        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(schoolCode), String.valueOf(schoolurl),
                String.valueOf(schoolName)});
        if (cursor.getCount()>0) {
            cursor.close();
        return 0;
        }else {
            cursor.close();

            ContentValues contentValues = new ContentValues();
        contentValues.put(StudentDbHelper.SCHOOL_URL, schoolurl);
        contentValues.put(School_Name,schoolName);

        // The WHERE clause matches on school code alone, so all children of that school get the
        // new URL and name in one statement.
        long result=   db.update(Student_Details_Table, contentValues, StudentDbHelper.SCHOOL_CODE+" = ?",
                new String[]{String.valueOf(schoolCode)});

        System.out.println("<<<<<<<<<<<>>>>>>>>>>>>> updateSchoolUrl "+result);


        return result;
        }

    }

    // Returns all stored student details
    public ArrayList<Student_Detail_Bean> getChildInfo() {
        // Builds a fresh bean for each row in table order. An empty table gives an empty list,
        // never null.
        ArrayList<Student_Detail_Bean> arrayList_student_detail_bean = new ArrayList();
        Student_Detail_Bean student_detail_bean = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM "+Student_Details_Table, null);

        if (cursor.getCount() > 0) {

            while (cursor.moveToNext()) {
                student_detail_bean = new Student_Detail_Bean();
                System.out.println("<<<<<<<<<<<>>>>>>>>>>>>> ;"+cursor.getString(cursor.getColumnIndex(School_ID)));
                student_detail_bean.setStudent_ID(cursor.getString(cursor.getColumnIndex(Student_ID)));
                student_detail_bean.setStudent_Name(cursor.getString(cursor.getColumnIndex(Student_Name)));
                student_detail_bean.setSchool_ID(cursor.getString(cursor.getColumnIndex(School_ID)));
                student_detail_bean.setSchool_Name(cursor.getString(cursor.getColumnIndex(School_Name)));
                student_detail_bean.setStandard(cursor.getString(cursor.getColumnIndex(Standard)));
                student_detail_bean.setReg_no(cursor.getString(cursor.getColumnIndex(Reg_no)));

                student_detail_bean.setSectionId(cursor.getString(cursor.getColumnIndex(SECTION_ID)));
                student_detail_bean.setStandardId(cursor.getString(cursor.getColumnIndex(STANDARD_ID)));
                student_detail_bean.setSectionName(cursor.getString(cursor.getColumnIndex(SECTION)));
                student_detail_bean.setSchoolUrl(cursor.getString(cursor.getColumnIndex(StudentDbHelper.SCHOOL_URL)));
                student_detail_bean.setSchoolCode(cursor.getString(cursor.getColumnIndex(StudentDbHelper.SCHOOL_CODE)));
                arrayList_student_detail_bean.add(student_detail_bean);

            }
        }
        cursor.close();

        return arrayList_student_detail_bean;
    }

    // Deletes the given child's information from the student table
    public void Deletetable(Student_Detail_Bean data){

        System.out.println("getSchoolCode "+data.getSchoolCode()+"  getStudent_ID  "+data.getStudent_ID());

       // Removes every row that matches both the student id and the school code. A child with no
       // matching row leaves the table unchanged and raises nothing.
       SQLiteDatabase db = this.getWritableDatabase();
        String sqlDelete=" delete from " + Student_Details_Table
                +" where "+Student_ID+"='"+data.getStudent_ID()+"'"
                +" AND "+StudentDbHelper.SCHOOL_CODE+"= '"+data.getSchoolCode()+"'";
        System.out.println("sqlDelete ///////  "+sqlDelete);

        // The delete binds both values as arguments; the order is student id first, then school
        // code, matching the clause.
        db.delete(Student_Details_Table,Student_ID+"=?"
                +" AND "+StudentDbHelper.SCHOOL_CODE+"= ?",
                new String[]{String.valueOf(data.getStudent_ID()), String.valueOf(data.getSchoolCode())});

        // Closing here means the next call on this helper opens the database again through
        // getWritableDatabase or getReadableDatabase.
        db.close();

    }

    // Saves diary data in db, updating rows that already exist
    public long saveDairy(ArrayList<DailyDetailBean> finallist){
        System.out.println("in Save DB\n");
        // Works through the list one bean at a time with no enclosing transaction, so each insert
        // or update commits on its own. The returned value reflects only the last bean: a row id
        // after an insert, a row count after an update, and 0 for an empty list.
        SQLiteDatabase db = this.getWritableDatabase();

        long result=0;
        for (int i=0;i<finallist.size();i++) {
            // A diary row is identified by d_id together with student_reg_no, so the same d_id
            // under two registration numbers is stored as two rows.
            String query= " SELECT * FROM " + Daily_Table+" where "+ D_ID+" = ?"
                                            +" AND  "
                                            + STUDENT_REG_NO +"= ?";

            Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(finallist.get(i).getD_id()),
                    String.valueOf(finallist.get(i).getStudentRegNo())});

            System.out.println("/////////////////////>>>>>>>>> Message "+finallist.get(i).getMessage());
            System.out.println("/////////////////////>>>>>>>>> D_ID "+finallist.get(i).getD_id());
            // The values are built before the branch so one set serves both update and insert. An
            // update rewrites every listed column, including d_id and reg no, with the values it
            // matched on.
            ContentValues contentValues = new ContentValues();
            contentValues.put(D_ID, finallist.get(i).getD_id());
            contentValues.put(fkSchoolid, finallist.get(i).getFkSchoolid());
            contentValues.put(fkStudentid, finallist.get(i).getFkStudentid());
            contentValues.put(type, finallist.get(i).getType());
            contentValues.put(message, finallist.get(i).getMessage());
            contentValues.put(time_stamp, finallist.get(i).getTime_stamp());
            contentValues.put(teachername,finallist.get(i).getTeacherName());
            contentValues.put(SCHOOL_NAME,finallist.get(i).getSchoolName());
            contentValues.put(STUDENT_REG_NO,finallist.get(i).getStudentRegNo());
            contentValues.put(MEDIA_LINK,finallist.get(i).getFilePath());

            if(cursor.getCount()>0) {

                 // Updates the rows matching both reg no and d_id; the arguments are bound in that
                 // order, the reverse of the lookup query.
                 result=   db.update(Daily_Table, contentValues, STUDENT_REG_NO +" = ?"
                                                                +" AND "+D_ID+" = ?",
                         new String[]{String.valueOf(finallist.get(i).getStudentRegNo()),
                                 String.valueOf(finallist.get(i).getD_id())});
                }  else  {

               result = db.insert(Daily_Table, null, contentValues);
            }
            cursor.close();
        }
        return result;
    }

    // Returns the diary messages of the given student, newest first
    public ArrayList<NotificationBean> getdairymsg(Student_Detail_Bean data) {
        // Reads in two steps: the student table supplies the student name and school name, then
        // Daily_Table supplies the entries that get those names.
        ArrayList<NotificationBean> n = new ArrayList<NotificationBean>();
        NotificationBean bn = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String studentname="";
        String schoolname="";
        Cursor cursor1 = db.rawQuery(" SELECT * FROM " + Student_Details_Table
                +" where "+ Student_ID+" = ?"
                +" AND "+ School_ID+"= ?"
                , new String[]{String.valueOf(data.getStudent_ID()), String.valueOf(data.getSchool_ID())});
        // If several student rows match, the loop keeps the last row's names. With no match, both
        // names stay empty strings and the diary rows are still returned.
        if (cursor1.getCount()>0) {
            while (cursor1.moveToNext()) {
                studentname= cursor1.getString(cursor1.getColumnIndex(Student_Name));
                schoolname= cursor1.getString(cursor1.getColumnIndex(School_Name));
            }
            System.out.println("/////////////////////>>>>>>>>>"+studentname);
        }
        cursor1.close();

        // Rows must match the student id and the registration number in all-uppercase or
        // all-lowercase form. For example, reg no "ab12" finds stored "AB12" or "ab12" but not
        // "Ab12". ORDER BY id DESC puts the most recently inserted row first.
        String query=" SELECT * FROM " + Daily_Table
                +" where "+ fkStudentid+" = ?"
                +" AND ("+ STUDENT_REG_NO+" = ? OR "+STUDENT_REG_NO+" = ?)"
                +" ORDER BY "+ ID + " DESC";

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(data.getStudent_ID()),
                data.getReg_no().toUpperCase(), data.getReg_no().toLowerCase()});

        if (cursor.getCount() > 0) {

            while (cursor.moveToNext()) {
                bn = new NotificationBean();
                // Diary fields are mapped onto NotificationBean so diary and notification screens
                // share one bean type; the diary's d_id goes into the n_id field.
                bn.setN_id(cursor.getString(cursor.getColumnIndex(D_ID)));
                bn.setStudentName(studentname);
                System.out.println("/////////////////////>>>>>>>>> School_ID "+cursor.getString(cursor.getColumnIndex(fkSchoolid)));
                bn.setSchool_Name(schoolname);
                bn.setStudentId(cursor.getString(cursor.getColumnIndex(fkStudentid)));
                bn.setType(cursor.getString(cursor.getColumnIndex(type)));
                bn.setNotificationmsg(cursor.getString(cursor.getColumnIndex(message)));
                bn.setDate2(cursor.getString(cursor.getColumnIndex(time_stamp)));
                bn.setTeacherName(cursor.getString(cursor.getColumnIndex(teachername)));
                bn.setPath(cursor.getString(cursor.getColumnIndex(MEDIA_LINK)));
                n.add(bn);

            }

        }
        cursor.close();

        return n;
    }

    // Saves notification data in db, updating rows that already exist
    public long saveNotification(ArrayList<NotificationBean> finalList2){
        // Uses the same upsert loop as saveDairy, but keyed on n_id plus student_id instead of the
        // registration number. It returns the result for the last bean only, or 0 when the list is
        // empty.
        SQLiteDatabase db = this.getWritableDatabase();
        long result=0;
        for (int i=0;i<finalList2.size();i++) {

            String query = " SELECT * FROM " + Notification_Table + " where " + N_ID + " = ?"
                    +" AND "+Student_ID +" = ?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(finalList2.get(i).getN_id()),
                    String.valueOf(finalList2.get(i).getStudentId())});

            // One ContentValues serves both branches. An update also rewrites student_id and n_id
            // with the values it matched on.
            ContentValues contentValues = new ContentValues();
            System.out.println("//////////////////Notification_Table    "+finalList2.get(i).getStudentId());
            contentValues.put(N_ID, finalList2.get(i).getN_id());
            contentValues.put(notSchoolid, finalList2.get(i).getFk_school_id());

            contentValues.put(Nmessage, finalList2.get(i).getNotificationmsg());
            contentValues.put(Ndate, finalList2.get(i).getDate2());
            contentValues.put(TYPE,finalList2.get(i).getType());
            contentValues.put(MEDIA_LINK,finalList2.get(i).getPath());
            contentValues.put(Student_ID,finalList2.get(i).getStudentId());
            contentValues.put(SCHOOL_NAME,finalList2.get(i).getSchool_Name());
            contentValues.put(STUDENT_REG_NO,finalList2.get(i).getStudentRegNo());


            if (cursor.getCount() > 0) {
                System.out.println("//////////////////Notification_Table  update N_ID "+finalList2.get(i).getN_id());
                System.out.println("//////////////////Notification_Table  update Nmessage  "+finalList2.get(i).getNotificationmsg());
                result=     db.update(Notification_Table, contentValues, Student_ID+" = ? AND "+N_ID + " = ?",
                        new String[]{String.valueOf(finalList2.get(i).getStudentId()),
                                String.valueOf(finalList2.get(i).getN_id())});

            } else {

                System.out.println("//////////////////Notification_Table  insert N_ID "+finalList2.get(i).getN_id());
                result = db.insert(Notification_Table, null, contentValues);
            }
            cursor.close();
        }
        return result;
    }

    // Returns the notification messages of the given student, newest first
    public ArrayList<NotificationBean> getnotificationmsg(Student_Detail_Bean data) {

        // Follows getdairymsg's two-step read. Only the school name from the student lookup is
        // copied onto each notification bean.
        System.out.println("//////////////////Notification_Table    "+  Student_ID+" = '"+data.getStudent_ID()+"' AND "+STUDENT_REG_NO+" = '"+data.getReg_no()+"'");
        ArrayList<NotificationBean> n = new ArrayList<NotificationBean>();
        NotificationBean bn = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String studentname="";
        String schoolname="";
        Cursor cursor1 = db.rawQuery(" SELECT * FROM " + Student_Details_Table
                +" where "+ Student_ID+" = ?"
                    +" AND "+ School_ID+"= ?"
                , new String[]{String.valueOf(data.getStudent_ID()), String.valueOf(data.getSchool_ID())});
        // With several matching student rows the last one's names win; with none, schoolname stays
        // an empty string.
        if (cursor1.getCount()>0) {
            while (cursor1.moveToNext()) {
               studentname= cursor1.getString(cursor1.getColumnIndex(Student_Name));
               schoolname= cursor1.getString(cursor1.getColumnIndex(School_Name));
            }
            System.out.println("/////////////////////>>>>>>>>>"+studentname);
        }
        cursor1.close();

            // Keeps rows for this student id whose registration number matches in upper or lower
            // case, highest id first, so the latest insert leads the list.
            Cursor cursor = db.rawQuery(" SELECT * FROM " + Notification_Table
                    +" where "+ Student_ID+" = ?"
                    +" AND (" + STUDENT_REG_NO + " = ? OR " + STUDENT_REG_NO + " = ?)"
                    +" ORDER BY " + ID + " DESC", new String[]{String.valueOf(data.getStudent_ID()),
                    data.getReg_no().toUpperCase(), data.getReg_no().toLowerCase()});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    bn = new NotificationBean();
                    bn.setN_id(cursor.getString(cursor.getColumnIndex(N_ID)));
                    bn.setSchool_Name(schoolname);
                    bn.setFk_school_id(cursor.getString(cursor.getColumnIndex(notSchoolid)));

                    bn.setNotificationmsg(cursor.getString(cursor.getColumnIndex(Nmessage)));
                    bn.setDate2(cursor.getString(cursor.getColumnIndex(Ndate)));
                    bn.setType(cursor.getString(cursor.getColumnIndex(TYPE)));
                    bn.setPath(cursor.getString(cursor.getColumnIndex(MEDIA_LINK)));
                    System.out.println("//////////////////N_ID    "+cursor.getString(cursor.getColumnIndex(N_ID)));
                    n.add(bn);
                }}

        db.close();
        cursor.close();
        return n;
    }


    /**
     * Returns the school name from the last row with that student id, or an empty string when none
     * exists. The lookup ignores school code, so one student id stored under two schools yields
     * whichever row the cursor reaches last.
     */
    public String getSchoolName(String studentId){
        SQLiteDatabase db = this.getReadableDatabase();
        String sschoolname="";
        Cursor   cursor = db.rawQuery(" SELECT * FROM " + Student_Details_Table
                        +" where "+ Student_ID+" = ?"
                , new String[]{String.valueOf(studentId)});
        if (cursor.getCount()>0) {
            while (cursor.moveToNext()) {
                sschoolname = cursor.getString(cursor.getColumnIndex(School_Name));
            }
        }
        if (cursor!=null){
            cursor.close();
        }
        return sschoolname;

    }

    /**
     * Returns a bean holding only the reg no and school URL from the first row SQLite yields
     * (LIMIT 1 with no ORDER BY), or null when the table is empty. Callers must therefore check
     * for null.
     */
    public Student_Detail_Bean getSudentRegNumber(){
        SQLiteDatabase db = this.getReadableDatabase();
        String query=" SELECT * FROM " + Student_Details_Table+" LIMIT 1 ";
        Cursor cursor = db.rawQuery(query, null);
        Student_Detail_Bean bean=null;
        if (cursor.getCount()>0){
            // LIMIT 1 means the loop runs at most once, so bean is set from a single row.
            while (cursor.moveToNext()){
                bean=new Student_Detail_Bean();
                String  regnumber = cursor.getString(cursor.getColumnIndex(Reg_no));
                String schoolUrl =cursor.getString(cursor.getColumnIndex(StudentDbHelper.SCHOOL_URL));
                bean.setReg_no(regnumber);
                bean.setSchoolUrl(schoolUrl);
            }
        }
        if(cursor !=null){
            cursor.close();
        }
        return bean;
    }

}
