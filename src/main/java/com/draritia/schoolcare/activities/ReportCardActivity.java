/*
 * Shows one student's marks for one test. onCreate reads the student, test and school-folder
 * extras. If a connection is found, getReportCard posts student_id and test_id to a URL built
 * around the school folder. The m_list rows in the reply become ReportcardBean entries in
 * reportcardBeenList; displaymark turns each entry into one view row, and reportTotal sums them
 * into tv_total. With no connection only an alert appears and no request is sent. The list, the
 * scratch bean fields and the views are shared state, written by the Volley callbacks, which
 * Volley delivers on the main thread.
 */
package com.draritia.schoolcare.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritia.schoolcare.R;
import com.draritia.schoolcare.app.AppController;
import com.draritia.schoolcare.app.UrlConfig;
import com.draritia.schoolcare.app.Utilities;
import com.draritia.schoolcare.bean.ReportcardBean;
import com.draritia.schoolcare.bean.Student_Detail_Bean;
import com.draritia.schoolcare.exceptions.ExceptionLog;
import com.draritia.schoolcare.network.ConnectionDetector;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportCardActivity extends AppCompatActivity {

    LinearLayout ly_reportcard;
    Context context;
    /**
     * Student_id and Test_id become the POST fields and schoolUrl goes into the request URL.
     * mc_id, mSubject and mMarks are scratch fields that hold the last parsed row's values once
     * parsing ends.
     */
    String Student_id, School_id, mMarks, mSubject, mc_id, Test_id, schoolUrl;
    ReportcardBean bean;
    /**
     * The success callback fills this in server order. displaymark and reportTotal both walk it,
     * so its order sets the row order and the serial numbers.
     */
    ArrayList<ReportcardBean> reportcardBeenList = new ArrayList<>();
    TextView tv_total, schoolTv, stuTv;
    ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_card);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The caller must supply these extras. testID picks the test whose marks are fetched, and
        // BEAN supplies the school and student names shown in the header.
        Student_id = getIntent().getStringExtra("Student_id");
        School_id = getIntent().getStringExtra("School_id");
        Test_id = getIntent().getStringExtra("testID");
        Student_Detail_Bean student_detail_bean = getIntent().getParcelableExtra("BEAN");
        schoolUrl = getIntent().getStringExtra("SCHOOL_URL");

        tv_total = (TextView) findViewById(R.id.tv_total);
        schoolTv = (TextView) findViewById(R.id.schoolTv);
        stuTv = (TextView) findViewById(R.id.stuTv);
        schoolTv.setText("School Name : " + student_detail_bean.getSchool_Name());
        stuTv.setText("Student Name : " + student_detail_bean.getStudent_Name());

        // The connectivity check runs once, here. If it fails, no request is queued and the table
        // stays empty while this screen lives.
        connectionDetector = new ConnectionDetector(this);
        if (connectionDetector.isConnectingToInternet()) {
            getReportCard();
        } else {
            alertdialod();
        }
    }

    /**
     * Shows a one-button notice whose OK only dismisses it, so nothing retries the fetch
     * afterwards.
     */
    private void alertdialod() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ReportCardActivity.this);
        alertDialog.setMessage("No Internet Connection Please Connect To Internet");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    // Builds one row per subject (serial no, subject, marks, grade) followed by a divider line.
    private void displaymark() {
        // Rows are appended after whatever ly_reportcard already holds.
        ly_reportcard = (LinearLayout) findViewById(R.id.ly_reportcard);
        LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Layout margins are in pixels: 20 on the left, 25 on the right and none above or below.
        // Every row shares this one params object.
        LLParams.setMargins(20, 0, 25, 0);
        for (int i = 0; i < reportcardBeenList.size(); i++) {
            LinearLayout itemLayout = new LinearLayout(getApplication());
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Row ids run from 1 to n, so the first subject's row gets id 1.
            itemLayout.setId(i + 1);

            TextView tv_sno = new TextView(getApplication());
            tv_sno.setGravity(Gravity.LEFT | Gravity.CENTER);
            tv_sno.setTextColor(0xC6494949);
            tv_sno.setWidth(2);
            tv_sno.setPadding(0, 10, 0, 10);
            tv_sno.setTextSize(14);
            // The weights passed here are 1 for serial, 0.5 for subject, 1 for marks and 1 for
            // grade. The horizontal row uses them to share its width among its four cells.
            tv_sno.setLayoutParams(new TableLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

            // Serial numbers are 1-based, so the bean at index 2 shows 3.
            tv_sno.setText(i + 1 + "");

            TextView tv_desc = new TextView(getApplication());
            tv_desc.setGravity(Gravity.LEFT | Gravity.CENTER);
            tv_desc.setLayoutParams(new TableLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
            tv_desc.setTextColor(0xC6494949);
            tv_desc.setTextSize(14);
            tv_desc.setPadding(0, 10, 0, 10);

            String DescText = reportcardBeenList.get(i).getmSubject();
            tv_desc.setText(DescText);

            TextView tv_marks = new TextView(getApplication());
            tv_marks.setGravity(Gravity.RIGHT | Gravity.CENTER);
            tv_marks.setLayoutParams(new TableLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            tv_marks.setTextColor(0xC6494949);
            tv_marks.setTextSize(14);
            tv_marks.setPadding(0, 10, 0, 10);

            // Marks are shown as the raw server string, so an empty or non-numeric value still
            // appears here even though reportTotal leaves it out of the sum.
            String marksText = reportcardBeenList.get(i).getmMarks();
            tv_marks.setText(marksText);

            TextView tv_grade = new TextView(getApplication());
            tv_grade.setGravity(Gravity.RIGHT | Gravity.CENTER);
            tv_grade.setLayoutParams(new TableLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            tv_grade.setTextColor(0xC6494949);
            tv_grade.setTextSize(14);
            tv_grade.setPadding(0, 10, 0, 10);

            String gradetext = reportcardBeenList.get(i).getmGrade();
            tv_grade.setText(gradetext);

            System.out.println("<<<>>>>//////////////////////////////// " + tv_sno + tv_marks + tv_desc);
            itemLayout.addView(tv_sno);
            itemLayout.setGravity(Gravity.CENTER);
            itemLayout.addView(tv_desc);
            itemLayout.addView(tv_marks);
            itemLayout.addView(tv_grade);
            itemLayout.setLayoutParams(LLParams);

            // A full-width view 1 pixel high and light gray is added after each row as a divider,
            // so n subjects add 2n children to ly_reportcard.
            View viewColor = new View(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1);
            viewColor.setLayoutParams(layoutParams);
            viewColor.setBackgroundColor(Color.parseColor("#B3B3B3"));

            ly_reportcard.addView(itemLayout);
            ly_reportcard.addView(viewColor);
        }

        // The total is worked out only after every row is drawn, from the same list.
        reportTotal();
    }

    // Sums all non-empty marks and shows the total.
    private void reportTotal() {
        // Empty marks strings are skipped, so marks "40", "" and "35" give 75, and "40" and "35.5"
        // give 75.5. Text that is no number, such as an absent marker "AB", adds nothing.
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < reportcardBeenList.size(); i++) {
            if (reportcardBeenList.get(i).getmMarks().length() > 0) {
                try {
                    total = total.add(new BigDecimal(reportcardBeenList.get(i).getmMarks()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
            System.out.println(total);
        }
        // BigDecimal keeps the larger scale of its inputs, so 40 plus 35.50 shows 75.50.
        // toPlainString prints the value without exponent notation.
        tv_total.setText(total.toPlainString());
    }

    /**
     * Sends the marks request. The progress dialog opens first and both callbacks hide it, so it
     * closes whether the call succeeds, fails or returns bad JSON.
     */
    private void getReportCard() {
        Utilities.setApplicationContext(ReportCardActivity.this);
        Utilities.showProgressDialog("", "Please Wait", false);
        // The school folder sits between URL_1 and URL_2, so each school's marks come from its own
        // path. SchoolListActivity fills the SCHOOL_URL extra from a school's folder_code.
        String url = UrlConfig.URL_1 + schoolUrl + UrlConfig.URL_2 + UrlConfig.URL_GET_MARKS_CARD_DETAIL;
        final StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("RES >>. " + response);
                Utilities.hideProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int success = jsonObject.getInt("success");
                    // Only success code 100 builds rows. Any other code leaves the table empty and
                    // shows no message.
                    if (success == 100) {
                        JSONArray jsonArray = jsonObject.getJSONArray("m_list");
                        // Each key read with getString must exist. A missing key throws
                        // JSONException, which ends the loop with the earlier rows kept in the
                        // list but with displaymark never called.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            mc_id = jsonObject1.getString("id");
                            mSubject = jsonObject1.getString("subject");
                            mMarks = jsonObject1.getString("marks");
                            String gradeText1 = jsonObject1.getString("grade");

                            bean = new ReportcardBean();
                            bean.setMcid(mc_id);
                            bean.setmSubject(mSubject);
                            bean.setmMarks(mMarks);
                            bean.setmGrade(gradeText1);
                            System.out.println("<<>>" + mc_id + "<<>>" + mSubject + "<<>>" + mMarks);
                            reportcardBeenList.add(bean);
                        }
                        displaymark();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Utilities.hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utilities.hideProgressDialog();
                System.out.println("RES    >>. volleyError " + volleyError);
                try {
                    // Only a timeout shows a toast. Other Volley errors close the dialog and go to
                    // ExceptionLog.logWrite with no message to the user.
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(ReportCardActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
                    }
                    ExceptionLog.logWrite();
                    Utilities.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("student_id", Student_id);
                params.put("test_id", Test_id);
                return params;
            }

        };
        // DefaultRetryPolicy adds timeout times multiplier to the timeout on each retry, so a
        // multiplier of 1 doubles the wait: a 10000 ms timeout would become 20000 ms on the first
        // retry.
        strReq.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, 1));
        // The request goes on the app-wide queue that AppController holds.
        AppController.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The up arrow enabled in onCreate acts the same as Back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
