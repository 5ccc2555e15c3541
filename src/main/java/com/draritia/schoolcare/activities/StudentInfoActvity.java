/*
 * Shows a grid of feature tiles for one student, who arrives as a parcelable "BEAN" extra, and
 * sends a tapped tile to the matching screen by comparing its label text. The tile list is rebuilt
 * in onResume from fixed entries. The Notification and Organizer tiles show badge counts read from
 * the "Student" preferences, and opening either screen first resets its count to 0. The Delete
 * tile removes the student from the local database after a confirmation dialog and then closes
 * this screen. The menu's logout clears the login status and restarts at the login screen in a new
 * task.
 */
package com.draritia.schoolcare.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draritia.schoolcare.R;
import com.draritia.schoolcare.adapter.ChildrenListAdapter;
import com.draritia.schoolcare.adapter.StudentInfoAdapter;
import com.draritia.schoolcare.attendance.AttendanceActivity;
import com.draritia.schoolcare.bean.OtherBean;
import com.draritia.schoolcare.bean.Student_Detail_Bean;
import com.draritia.schoolcare.db.StudentDbHelper;

import java.util.ArrayList;

public class StudentInfoActvity extends AppCompatActivity {

    GridView menuGrid;
    ChildrenListAdapter childrenListAdapter;
    Context context;
    String student_ID,school_ID;
    StudentInfoAdapter studentInfoAdapter;
    SharedPreferences sharedPreferences;
    StudentDbHelper studentDbHelper;
    TextView schoolNameTv,studentNameTv;
    LinearLayout ly_attendence,ly_test,ly_any,ly_daily,ly_syllabus,ly_delete;
    int userId=0;
    /**
     * The adapter is given this list instance, so loadAdapter refills it in place and notifies the
     * adapter instead of building a new one.
     */
    ArrayList<OtherBean> othersList = new ArrayList<>();
    ImageView im_close;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharedPreferences = getSharedPreferences("Student", 0);
        studentDbHelper=new StudentDbHelper(this);
        menuGrid = (GridView) findViewById(R.id.gridView1);
        schoolNameTv = (TextView)findViewById(R.id.schoolName);
        studentNameTv = (TextView)findViewById(R.id.studentName);
        // The screen needs the "BEAN" extra. If it is missing, the null bean makes the next line
        // throw.
        final Student_Detail_Bean student_detail_bean = getIntent().getParcelableExtra("BEAN");
        schoolNameTv.setText(student_detail_bean.getSchool_Name()+" ");
        studentNameTv.setText("Student Name : "+student_detail_bean.getStudent_Name());
        student_ID = student_detail_bean.getStudent_ID();
        school_ID = student_detail_bean.getSchool_ID();
        System.out.println("/////////////////// student_ID "+student_ID);
        studentInfoAdapter = new StudentInfoAdapter(this,othersList);
        menuGrid.setAdapter(studentInfoAdapter);
        // Tiles are matched by the exact label text set in loadAdapter, so renaming a label there
        // breaks its branch here. A label with no matching branch does nothing.
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OtherBean bean = (OtherBean)parent.getItemAtPosition(position);
                if(bean.getName().equals("Delete")){
                    confrmDelete(student_detail_bean);
                }else if(bean.getName().equals("Leave Request")){
                    Intent mIntent = new Intent(StudentInfoActvity.this,LeaveRequestActivity.class);
                    mIntent.putExtra("student_ID", student_ID);
                    mIntent.putExtra("school_ID", school_ID);
                    mIntent.putExtra("BEAN", student_detail_bean);
                    startActivity(mIntent);
                }else if(bean.getName().equals("Notice Board")){
                    Intent mIntent = new Intent(StudentInfoActvity.this,NoticeBoardActivity.class);
                    mIntent.putExtra("student_ID", student_ID);
                    mIntent.putExtra("school_ID", school_ID);
                    mIntent.putExtra("BEAN", student_detail_bean);
                    startActivity(mIntent);
                }else if(bean.getName().equals("Organizer")){
                    // The count is reset before the diary opens, so when this screen resumes,
                    // loadAdapter reads 0 and the badge is cleared.
                    updateDiaryCount(0);
                    Intent mIntent = new Intent(StudentInfoActvity.this,DiaryActivity.class);
                    mIntent.putExtra("student_ID", student_ID);
                    mIntent.putExtra("school_ID", school_ID);
                    mIntent.putExtra("BEAN",student_detail_bean);
                    startActivity(mIntent);
                }else if(bean.getName().equals("Attendance")){
                    Intent mIntent = new Intent(StudentInfoActvity.this,AttendanceActivity.class);
                    // Attendance is the only branch that uses the keys "School_id" and
                    // "Student_id", and AttendanceActivity has to read those exact names.
                    mIntent.putExtra("School_id", school_ID);
                    mIntent.putExtra("Student_id", student_ID);
                    mIntent.putExtra("BEAN",student_detail_bean);
                    startActivity(mIntent);
                }else if(bean.getName().equals("Notification")){
                    updateNotificationCount(0);
                    Intent mIntent = new Intent(StudentInfoActvity.this,NotificationActivity.class);
                    mIntent.putExtra("student_ID", student_ID);
                    mIntent.putExtra("school_ID", school_ID);
                    mIntent.putExtra("BEAN", student_detail_bean);
                    startActivity(mIntent);
                }else if(bean.getName().equals("Test Report")){
                    Intent mIntent = new Intent(StudentInfoActvity.this,Test_ReportActivity.class);
                    mIntent.putExtra("student_ID", student_ID);
                    mIntent.putExtra("school_ID", school_ID);
                    mIntent.putExtra("BEAN", student_detail_bean);
                    startActivity(mIntent);
                }else if(bean.getName().equals("Fee")) {
                    Intent mIntent = new Intent(StudentInfoActvity.this,FeeActivity.class);
                    mIntent.putExtra("BEAN",student_detail_bean);
                    startActivity(mIntent);
                }else if(bean.getName().equals("Syllabus")) {
                    Intent mIntent = new Intent(StudentInfoActvity.this,SubjectsListActivity.class);
                    mIntent.putExtra("BEAN",student_detail_bean);
                    // TYPE carries the tile label, which lets Syllabus and Notes share
                    // SubjectsListActivity and tells it which list to show.
                    mIntent.putExtra("TYPE",othersList.get(position).getName());
                    startActivity(mIntent);
                }else if(bean.getName().equals("Notes")) {
                    Intent mIntent = new Intent(StudentInfoActvity.this,SubjectsListActivity.class);
                    mIntent.putExtra("BEAN",student_detail_bean);
                    mIntent.putExtra("TYPE",othersList.get(position).getName());
                    startActivity(mIntent);
                }else if(bean.getName().equals("Complaint Management")) {
                    Intent mIntent = new Intent(StudentInfoActvity.this,ComplaintActivity.class);
                    mIntent.putExtra("BEAN",student_detail_bean);
                    mIntent.putExtra("TYPE",othersList.get(position).getName());
                    startActivity(mIntent);
                }else if(bean.getName().equals("Gallery")){
                    Intent mIntent = new Intent(StudentInfoActvity.this, GalleryCategoryActivity.class);
                    mIntent.putExtra("BEAN", student_detail_bean);
                    mIntent.putExtra("TYPE", othersList.get(position).getName());
                    startActivity(mIntent);
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here picks up counts that changed while another screen was in front. For
        // example, notification_count is reset to 0 when Notification is opened, and the badge
        // shows 0 on return.
        loadAdapter();
    }
    /**
     * The order of the adds is the grid order, giving ten tiles from Attendance to Delete. Only
     * Notification and Organizer set a count, and the rest keep OtherBean's default.
     */
    private void loadAdapter() {
        // Clearing first is needed because this runs on every resume; without it, each return to
        // the screen would append another ten tiles.
        othersList.clear();
        OtherBean bean0 = new OtherBean();
        bean0.setName("Attendance");
        bean0.setImage(R.drawable.attendance);
        othersList.add(bean0);
        OtherBean bean1 = new OtherBean();
        bean1.setCount(sharedPreferences.getInt("notification_count", 0));
        bean1.setName("Notification");
        bean1.setImage(R.drawable.notification_);
        othersList.add(bean1);
        OtherBean bean2 = new OtherBean();
        bean2.setName("Test Report");
        bean2.setImage(R.drawable.testreport);
        othersList.add(bean2);
        OtherBean bean3 = new OtherBean();
        bean3.setCount(sharedPreferences.getInt("diary_count", 0));
        bean3.setName("Organizer");
        bean3.setImage(R.drawable.diary);
        othersList.add(bean3);

        OtherBean bean45 = new OtherBean();
        bean45.setName("Notes");
        bean45.setImage(R.drawable.notes1_icon);
        othersList.add(bean45);

        OtherBean bean4 = new OtherBean();
        bean4.setName("Leave Request");
        bean4.setImage(R.drawable.leave_r);
        othersList.add(bean4);

        OtherBean bean5 = new OtherBean();
        bean5.setName("Fee");
        bean5.setImage(R.drawable.fee);
        othersList.add(bean5);

        OtherBean bean7 = new OtherBean();
        bean7.setName("Complaint Management");
        bean7.setImage(R.drawable.complaints);
        othersList.add(bean7);

        OtherBean bean8 = new OtherBean();
        bean8.setName("Gallery");
        bean8.setImage(R.drawable.gallary);
        othersList.add(bean8);
        OtherBean bean9 = new OtherBean();
        bean9.setName("Delete");
        bean9.setImage(R.drawable.delete_kid);
        othersList.add(bean9);
        // The list was changed in place, so the adapter has to be told before the grid redraws.
        studentInfoAdapter.notifyDataSetChanged();
    }
    /**
     * commit writes synchronously, so the reset count is stored before the next screen starts.
     */
    private void updateDiaryCount(int count) {
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putInt("diary_count",count);
        editor.commit();
    }
    /**
     * Same pattern as updateDiaryCount, for the key that loadAdapter reads into the Notification
     * badge.
     */
    private void updateNotificationCount(int count) {
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putInt("notification_count",count);
        editor.commit();
    }
    private class ChildDetaildelete extends AsyncTask<String,Void,String>
    {
        @Override
        protected String doInBackground(String... strings) {
            return null;
        }
    }
    /**
     * "No" only dismisses the dialog. "Yes" removes the student through
     * StudentDbHelper.Deletetable, shows a toast and finishes, returning to the previous screen.
     */
    private void confrmDelete(final Student_Detail_Bean student_detail_bean) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Are you sure do you want to delete");
        studentDbHelper=new StudentDbHelper(this);
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                arg0.dismiss();
            }
        });
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                studentDbHelper.Deletetable(student_detail_bean);
                Toast.makeText(StudentInfoActvity.this, "Successfully deleted..", Toast.LENGTH_SHORT).show();
                arg0.dismiss();
                finish();
            }
        });

        // The window size comes from the Size1 and Size2 dimension resources and is applied after
        // show(), replacing the dialog's default layout.
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        int dialogWidth = getResources().getDimensionPixelSize(R.dimen.Size1);
        int dialogHeight = getResources().getDimensionPixelSize(R.dimen.Size2);
        alertDialog.getWindow().setLayout(dialogWidth,dialogHeight);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.child_details, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_logout) {
            logOut();
            return true;
        }
        // The action bar's up arrow is handled as back, so it returns to whichever screen opened
        // this one.
        if(id == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Sets login_status to 0, which is the value SplashScreenActivity reads into LOGIN_STATUS.
     * Other keys such as the badge counts are left unchanged.
     */
    private void logOut(){
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putInt("login_status",0);
        editor.commit();

        Intent gotoLogin=new Intent(this,Login_Activity.class);
        // CLEAR_TASK with NEW_TASK empties the back stack, so pressing back on the login screen
        // cannot reach the student screens.
        gotoLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(gotoLogin);
        finish();
    }
}
