/*
 * Lists a student's diary entries from the local database and opens each one by type. onCreate
 * reads the student and school IDs and the student bean from the launching intent, and starts
 * DiaryService with those same three values. It then loads the list through
 * StudentDbHelper.getdairymsg and binds it to DailyAdapter. A tap routes audio, image, video and
 * pdf entries to their viewer screens and shows any other entry as a text message dialog.
 */
package com.draritia.schoolcare.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draritia.schoolcare.R;
import com.draritia.schoolcare.adapter.DailyAdapter;
import com.draritia.schoolcare.bean.NotificationBean;
import com.draritia.schoolcare.bean.Student_Detail_Bean;
import com.draritia.schoolcare.db.StudentDbHelper;
import com.draritia.schoolcare.services.DiaryService;

import java.util.ArrayList;

public class DiaryActivity extends AppCompatActivity {

    ListView lv_daily;
    StudentDbHelper studentDbHelper;
    /**
     * Starts empty and is replaced by the database result in getdairyDetail.
     */
    ArrayList<NotificationBean> diaryList = new ArrayList<>();
    DailyAdapter dailyAdapter;
    String Student_id, School_id;
    LinearLayout ly_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        studentDbHelper = new StudentDbHelper(DiaryActivity.this);

        Student_id = getIntent().getStringExtra("student_ID");
        School_id = getIntent().getStringExtra("school_ID");
        // The launching intent must carry a "BEAN" extra, since getStudent_Name is called on it
        // with no null check.
        Student_Detail_Bean student_detail_bean = getIntent().getParcelableExtra("BEAN");
        String studentName = student_detail_bean.getStudent_Name();

        // The service receives the IDs under "School_id" and "Student_id", which are spelled
        // differently from the incoming "school_ID" and "student_ID" keys.
        Intent i = new Intent(this, DiaryService.class);
        i.putExtra("School_id", School_id);
        i.putExtra("Student_id", Student_id);
        i.putExtra("BEAN", student_detail_bean);
        startService(i);
        TextView stuTv = (TextView) findViewById(R.id.stuTv);

        stuTv.setText("Student Name : " + studentName);

        lv_daily = (ListView) findViewById(R.id.lv_daily);
        // A null divider removes the separator lines between rows.
        lv_daily.setDivider(null);
        getdairyDetail(student_detail_bean);
        lv_daily.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type matching uses case-sensitive equals, so a value such as "Audio" falls
                // through to the text dialog, and an entry with a null type throws here.
                if (diaryList.get(position).getType().equals("audio")) {
                    Intent intent = new Intent(DiaryActivity.this, AudioPlayActivity.class);
                    // Audio, image and pdf screens receive the whole bean, while the video screen
                    // gets only the path.
                    intent.putExtra("AUDIO", diaryList.get(position));
                    intent.putExtra("FROM", "Diary");
                    startActivity(intent);
                } else if (diaryList.get(position).getType().equals("image")) {

                    Intent intent = new Intent(DiaryActivity.this, NotificationImageViewActivity.class);
                    intent.putExtra("image", diaryList.get(position));
                    intent.putExtra("FROM", "Diary");
                    startActivity(intent);
                } else if (diaryList.get(position).getType().equals("video")) {

                    Intent i = new Intent(DiaryActivity.this, VideoPlayActivity.class);
                    i.putExtra("video_path", diaryList.get(position).getPath());
                    startActivity(i);

                } else if (diaryList.get(position).getType().equals("pdf")) {
                    Intent i = new Intent(DiaryActivity.this, PdfReadActivity.class);
                    i.putExtra("NOTES", diaryList.get(position));
                    i.putExtra("FROM", "Diary");
                    startActivity(i);


                } else {
                    // Any type other than the four media types is treated as a plain message.
                    openmsg(diaryList.get(position));

                }
            }
        });
    }

    private void getdairyDetail(Student_Detail_Bean detialbean) {
        // The click handler indexes diaryList, so it must be the same list the adapter shows or
        // positions will not match.
        diaryList = studentDbHelper.getdairymsg(detialbean);
        dailyAdapter = new DailyAdapter(this, diaryList);
        lv_daily.setAdapter(dailyAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a full-screen translucent dialog with no title bar, fills it with the message,
     * student, teacher, date and school name from the entry, and closes it only from the close
     * icon.
     */
    private void openmsg(NotificationBean bean) {
        TextView tv_message, tv_name, tv_Tname, tv_time, tv_sclname;

        final Dialog dialog = new Dialog(DiaryActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dairy_messsage_2);
        // The window's animation resource is taken from the AppTheme style.
        dialog.getWindow().getAttributes().windowAnimations = R.style.AppTheme;
        ly_msg = (LinearLayout) dialog.findViewById(R.id.ly_msg);
        tv_message = (TextView) dialog.findViewById(R.id.tv_dailymsg);
        tv_name = (TextView) dialog.findViewById(R.id.dia_name);
        tv_Tname = (TextView) dialog.findViewById(R.id.dia_tname);
        tv_time = (TextView) dialog.findViewById(R.id.dia_time);
        tv_sclname = (TextView) dialog.findViewById(R.id.tv_sclname);

        // The three leading spaces indent the first line of the message text.
        tv_message.setText("   " + bean.getNotificationmsg());
        tv_name.setText(bean.getStudentName());
        tv_Tname.setText(bean.getTeacherName());
        // Shows the entry's getDate2 value after a "Date : " label.
        tv_time.setText("Date" + " : " + bean.getDate2());
        tv_sclname.setText(bean.getSchool_Name());

        ImageView close = (ImageView) dialog.findViewById(R.id.im_closemsg);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
