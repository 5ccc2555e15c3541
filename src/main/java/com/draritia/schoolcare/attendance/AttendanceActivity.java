/*
 * Shows one student's attendance calendar from the Student_Detail_Bean passed under the "BEAN"
 * extra. It shows the student's name and hands the student ID, school ID and school URL to a
 * MaterialCalendarFragment through its argument Bundle. On a first launch without connectivity it
 * shows a dialog whose OK button closes the screen.
 */
package com.draritia.schoolcare.attendance;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.draritia.schoolcare.R;
import com.draritia.schoolcare.bean.Student_Detail_Bean;
import com.draritia.schoolcare.network.ConnectionDetector;

public class AttendanceActivity extends AppCompatActivity {

    TextView stuTv;
    String Student_id, School_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caleander_main);
        stuTv = (TextView) findViewById(R.id.stuTv);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The caller must supply a parcelable under "BEAN"; if it is absent this is null and the
        // next line throws.
        Student_Detail_Bean studentDetailBean = getIntent().getParcelableExtra("BEAN");
        Student_id = studentDetailBean.getStudent_ID();
        School_id = studentDetailBean.getSchool_ID();
        // These keys must match the ones MaterialCalendarFragment.onCreateView reads from
        // getArguments.
        Bundle bundle = new Bundle();
        bundle.putString("student_ID", Student_id);
        bundle.putString("school_ID", School_id);
        bundle.putString("SCHOOL_URL", studentDetailBean.getSchoolUrl());
        stuTv.setText("Student Name : " + studentDetailBean.getStudent_Name());
        MaterialCalendarFragment fragment = new MaterialCalendarFragment();
        fragment.setArguments(bundle);
        // Only on first creation: after recreation the fragment manager restores the fragment
        // added before, so adding again would stack a second calendar, and the connectivity dialog
        // is not shown again.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.main_container, fragment)
                    .commit();
            ConnectionDetector cd = new ConnectionDetector(this);
            /**
             *check Interent Connection
             **/
            if (cd.isConnectingToInternet()) {
                // Internet Connection is Present
            } else {
                // Internet connection is not present
                // Ask user to connect to Internet
                alertdialod();
            }
        }

    }

    private void alertdialod() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // Setting Dialog Message
        alertDialogBuilder.setMessage("No Internet Connection Please Connect To Internet");


        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Finishing after dismiss closes the screen, since the fragment makes no
                // attendance request while offline.
                finish();
            }
        });


        AlertDialog dailog = alertDialogBuilder.create();
        dailog.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }
}
