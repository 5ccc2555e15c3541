/*
 * Shows the notifications stored on the device for one student, without any network request.
 * onCreate reads the Student_Detail_Bean from the intent and shows the student's name.
 * getNotification then loads the list from StudentDbHelper into the ListView. Tapping an item
 * opens an audio, image or video viewer according to its type, and any other type opens a
 * full-screen dialog built by notimsg.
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
import com.draritia.schoolcare.adapter.NotificationAdapter;
import com.draritia.schoolcare.bean.NotificationBean;
import com.draritia.schoolcare.bean.Student_Detail_Bean;
import com.draritia.schoolcare.db.StudentDbHelper;

import java.util.ArrayList;

public class NotificationActivity extends AppCompatActivity {
    ListView lv_notification;
    NotificationAdapter notificationAdapter;
    /**
     * getNotification replaces this list as a whole; the click handler indexes this field, so it
     * must point to the same list the adapter was given.
     */
    ArrayList<NotificationBean> notificationBeen = new ArrayList<>();
    StudentDbHelper studentDbHelper;
    LinearLayout ly_notificationmsg;
    TextView studentNameTv;

    String Student_id, School_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_any_notification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lv_notification = (ListView) findViewById(R.id.lv_notification);
        lv_notification.setDivider(null);
        studentNameTv = (TextView) findViewById(R.id.studentName);
        studentDbHelper = new StudentDbHelper(this);
        Student_id = getIntent().getStringExtra("student_ID");
        School_id = getIntent().getStringExtra("school_ID");
        // BEAN must be present: its student name is displayed, and it is what the database query
        // is given.
        final Student_Detail_Bean student_detail_bean = getIntent().getParcelableExtra("BEAN");
        studentNameTv.setText(student_detail_bean.getStudent_Name());
        System.out.println("/////////////////// student_ID " + Student_id);
        getNotification(student_detail_bean);

        lv_notification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (notificationBeen.get(position).getType().equals("audio")) {
                    Intent intent = new Intent(NotificationActivity.this, AudioPlayActivity.class);
                    // Unlike the notes screen, no school URL is passed here, so these viewers
                    // receive only the bean and the "Notification" title.
                    intent.putExtra("AUDIO", notificationBeen.get(position));
                    intent.putExtra("FROM", "Notification");
                    startActivity(intent);
                } else if (notificationBeen.get(position).getType().equals("image")) {
                    Intent intent = new Intent(NotificationActivity.this, NotificationImageViewActivity.class);
                    intent.putExtra("image", notificationBeen.get(position));
                    intent.putExtra("FROM", "Notification");
                    startActivity(intent);
                } else if (notificationBeen.get(position).getType().equals("video")) {
                    Intent intent = new Intent(NotificationActivity.this, VideoPlayActivity.class);
                    intent.putExtra("video_path", notificationBeen.get(position).getPath());
                    startActivity(intent);
                } else {
                    // Every type other than the three media types opens the message dialog.
                    notimsg(notificationBeen.get(position));
                }
            }
        });

    }

    private void getNotification(Student_Detail_Bean student_detail_bean) {
        // The database read runs on the calling thread, and the adapter is built straight away
        // from the list it returns.
        notificationBeen = studentDbHelper.getnotificationmsg(student_detail_bean);
        notificationAdapter = new NotificationAdapter(this, notificationBeen);
        lv_notification.setAdapter(notificationAdapter);
    }

    private void notimsg(final NotificationBean notificationBean) {
        // A translucent theme with no title bar lets the notificationmsg layout draw over the
        // list.
        final Dialog nmsg = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        nmsg.setContentView(R.layout.notificationmsg);
        nmsg.getWindow().getAttributes().windowAnimations = R.style.AppTheme;
        ly_notificationmsg = (LinearLayout) nmsg.findViewById(R.id.ly_notificationmsg);
        TextView tv_notificationmsg = (TextView) nmsg.findViewById(R.id.tv_notificationmsg);
        TextView not_date = (TextView) nmsg.findViewById(R.id.not_date);
        TextView not_sclname = (TextView) nmsg.findViewById(R.id.not_sclname);
        // Four leading spaces indent the first line of the message.
        tv_notificationmsg.setText("    " + notificationBean.getNotificationmsg());
        not_date.setText("Date : " + notificationBean.getDate2());
        not_sclname.setText(notificationBean.getSchool_Name());
        ImageView im_closemsgnot = (ImageView) nmsg.findViewById(R.id.im_closemsgnot);
        im_closemsgnot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon dismisses the dialog; the date and school name shown in it come
                // straight from the tapped bean.
                nmsg.dismiss();
            }
        });
        nmsg.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
