/*
 * Pulls new diary entries for every child stored in the local database from that child's school
 * server, saves them, reports them back as read and raises one system notification.
 * startGetingData sends one request per child. Its listener turns the "d_list" array into
 * DailyDetailBean objects and stores the batch through StudentDbHelper.saveDairy. Only on a
 * positive result does it call readDiary and showNotificationForQuery. The parsed fields, the bean
 * and dailyList are instance state reused by every response. The static enqueueWork runs this
 * fetch at once on a new instance, then queues the intent as NotificationService work.
 */
package com.draritia.schoolcare.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritia.schoolcare.R;
import com.draritia.schoolcare.activities.ChildDetailsActvity;
import com.draritia.schoolcare.app.AppController;
import com.draritia.schoolcare.app.UrlConfig;
import com.draritia.schoolcare.app.Utilities;
import com.draritia.schoolcare.bean.DailyDetailBean;
import com.draritia.schoolcare.bean.Student_Detail_Bean;
import com.draritia.schoolcare.db.StudentDbHelper;
import com.draritia.schoolcare.exceptions.ExceptionLog;
import com.draritia.schoolcare.network.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryService extends JobIntentService {
    SharedPreferences sharedPreferences;
    String Student_id, School_id;
    /**
     * Scratch value for the entry being parsed; every entry of every response overwrites it, so
     * after a loop it describes the last entry handled.
     */
    int d_Id;
    /**
     * Set to each new entry in turn; once a batch is parsed it is the batch's last entry, and that
     * entry is what the notification shows.
     */
    DailyDetailBean bean;
    String type, message, time_stamp, fk_school_id, teacher_name, fk_student_id;
    /**
     * Result of the latest saveDairy call; only a value above zero leads to the read report and
     * the notification.
     */
    long status;
    StudentDbHelper studentDbHelper;
    ConnectionDetector connectionDetector;

    /**
     * Shared by all responses; each successful one empties and refills it, and saveDairy receives
     * the whole list in one call.
     */
    ArrayList<DailyDetailBean> dailyList = new ArrayList<>();
    ArrayList<Student_Detail_Bean> studentList = new ArrayList<>();
    /**
     * Static, so whichever of onCreate, onStartCommand or enqueueWork assigned it last supplies
     * the context for the error listener's timeout Toast, whatever instance sent the request.
     */
    static Context context1;
    /**
     * Job id passed to JobIntentService.enqueueWork, which needs the same id for all work enqueued
     * for one class.
     */
    public static final int JOB_ID = 100;

    public DiaryService() {

    }


    @Override
    public void onCreate() {
        // Helpers for the normal service lifecycle; an instance made with new never gets this
        // call, which is why fetchForAllChildren builds its own.
        studentDbHelper = new StudentDbHelper(getApplicationContext());
        connectionDetector = new ConnectionDetector(this);
        sharedPreferences = getSharedPreferences("Student", MODE_PRIVATE);
        context1 = this;
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients that bind get no binder; this service only does work when started or through
        // enqueueWork.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set before any request goes out, so Toasts raised by this run's listeners use this
        // service.
        context1 = this;
        System.out.println("/////////////////onStartCommand DiaryService " + "");
        // Children are read afresh on each start; an empty table sends no requests and the method
        // just returns.
        studentList = studentDbHelper.getChildInfo();
        for (int j = 0; j < studentList.size(); j++) {
            // Connectivity is checked again for each child, so once the connection drops the
            // remaining children are skipped.
            if (connectionDetector.isConnectingToInternet()) {
                System.out.println("/////////////////////////////////////Student_id ;" + studentList.get(j).getStudent_ID());
                System.out.println("/////////////////////////////////////S_URL ;" + studentList.get(j).getSchoolUrl());
                // Queues the request and returns at once; parsing and saving happen later in the
                // listeners.
                startGetingData(studentList.get(j), studentList.get(j).getSchoolUrl(), context1);
            }
        }
        // If the process is killed, the system does not recreate the service until something
        // starts it again.
        return START_NOT_STICKY;
    }


    /**
     * Runs the diary fetch right away on a new instance that never goes through onCreate, then
     * queues the intent under JOB_ID as NotificationService work.
     */
    public static void enqueueWork(Context context, Intent work) {
        System.out.println("startAlarm enqueueWork  ////  / ");
        context1 = context;
        DiaryService service = new DiaryService();
        service.fetchForAllChildren(context1);
        enqueueWork(context1, NotificationService.class, JOB_ID, work);
    }

    /**
     * Checks connectivity once before touching the database and again for each child, so with no
     * connection the children table is not read at all.
     */
    private void fetchForAllChildren(Context context) {
        studentDbHelper = new StudentDbHelper(context);
        connectionDetector = new ConnectionDetector(context);
        sharedPreferences = context.getSharedPreferences("Student", MODE_PRIVATE);
        if (connectionDetector.isConnectingToInternet()) {
            System.out.println("startAlarm DiaryService fetchForAllChildren " + " ////  / ");
            studentList = studentDbHelper.getChildInfo();
            for (int j = 0; j < studentList.size(); j++) {
                if (connectionDetector.isConnectingToInternet()) {
                    System.out.println("/////////////////////////////////////Student_id ;" + studentList.get(j).getStudent_ID());
                    System.out.println("/////////////////////////////////////S_URL ;" + studentList.get(j).getSchoolUrl());
                    startGetingData(studentList.get(j), studentList.get(j).getSchoolUrl(), context);
                }
            }
        }
    }

    /**
     * Only the size of the latest saved batch is kept, under "diary_count" in the "Student"
     * preferences: if one child's reply has 3 entries and the next has none, the stored count
     * stays 3.
     */
    private void updateCount(int size) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("diary_count", size);
        editor.commit(); //commit changes
    }


    /**
     * Builds the diary endpoint from the child's own school path; a path "abc" gives URL_1 + "abc"
     * + URL_2 + URL_GET_DAIRY_INFO. Both arguments are final so the listeners and getParams can
     * read them when the request runs.
     */
    private void startGetingData(final Student_Detail_Bean studentBean, final String schoolUrl, Context context) {
        String URL = UrlConfig.URL_1 + schoolUrl + UrlConfig.URL_2 + UrlConfig.URL_GET_DAIRY_INFO;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("///////////////////////////////////// Student_id ;" + studentBean.getStudent_ID());
                System.out.println("RES >>. " + response);
                // Dismissed before any parsing, so the dialog closes even if parsing throws; the
                // second call below repeats this after the normal path.
                Utilities.hideProgressDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only a success value of 100 is processed; any other value leaves the list,
                    // the count and the database untouched, and a reply without the key throws
                    // into the catch below.
                    if (obj.getInt("success") == 100) {
                        // The list holds this child's entries only.
                        dailyList.clear();
                        // Each entry needs id, type, message, media_link, time_stamp and
                        // teacher_name; a missing key or a non-numeric id throws and abandons the
                        // whole batch, because nothing is saved until the loop ends.
                        JSONArray jsonArray = obj.getJSONArray("d_list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            d_Id = object.getInt("id");
                            type = object.getString("type");
                            message = object.getString("message");
                            String mediaLink = object.getString("media_link");
                            time_stamp = object.getString("time_stamp");
                            teacher_name = object.getString("teacher_name");

                            bean = new DailyDetailBean();
                            // Child and school fields come from the stored child record, not from
                            // the reply, so every entry is tagged with the child that was asked
                            // for.
                            bean.setStudentName(studentBean.getStudent_Name());
                            // The numeric id is kept as text.
                            bean.setD_id("" + d_Id);
                            bean.setTime_stamp(time_stamp);
                            // The media link is appended to the school's media base: "x.jpg"
                            // becomes URL_1 + schoolUrl + MEDIA_URL + "x.jpg".
                            bean.setFilePath(UrlConfig.URL_1 + schoolUrl + UrlConfig.MEDIA_URL + mediaLink);
                            bean.setMessage(message);
                            bean.setTeacherName(teacher_name);
                            bean.setSchoolName(studentBean.getSchool_Name());
                            bean.setFkSchoolid(studentBean.getSchool_ID());
                            bean.setFkStudentid(studentBean.getStudent_ID());
                            bean.setType(type);
                            bean.setStudentRegNo(studentBean.getReg_no());
                            dailyList.add(bean);
                        }

                        // An empty d_list saves nothing, keeps the previous count and raises no
                        // notification.
                        if (dailyList.size() > 0) {
                            // The count is written before the save, so it changes even when
                            // saveDairy returns zero.
                            updateCount(dailyList.size());
                            status = studentDbHelper.saveDairy(dailyList);

                            if (status > 0) {
                                // The read report is sent only after a positive save, to the same
                                // school server the entries came from.
                                readDiary(studentBean.getStudent_ID(), School_id, schoolUrl);
                                // bean is the last entry parsed, so one notification stands for
                                // the whole batch; with three entries it shows the third message.
                                showNotificationForQuery(context, bean);
                            }
                        }
                    }

                } catch (JSONException e) {
                    // A malformed reply is printed and dropped; nothing from it is saved.
                    e.printStackTrace();
                }
                Utilities.hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utilities.hideProgressDialog();
                try {
                    System.out.println("RES    >>. volleyError " + volleyError);
                    // Only an exact TimeoutError shows the Toast; any other failure is just
                    // printed and logged.
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(context1, "Oops. Timeout !",
                                Toast.LENGTH_LONG).show();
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
                // Volley calls this to build the POST form body: the child's id, standard and
                // section, read from the bean when the request runs.
                Map<String, String> params = new HashMap<>();
                params.put("student_id", studentBean.getStudent_ID());
                params.put("standard_id", studentBean.getStandardId());
                params.put("section_id", studentBean.getSectionId());
                return params;
            }
        };
        //Request Timeout
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY, 1.0f));
        // Queueing returns at once. With a backoff multiplier of 1.0, Volley doubles the timeout
        // on every retry: a SOCKET_TIME_OUT of T allows T, then 2T, then 4T, for as many retries
        // as RETRY gives.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    private void showNotificationForQuery(Context context, DailyDetailBean bean) {
        // The channel is created only on API 26 and up, where a notification needs an existing
        // channel to be shown; older versions ignore the builder's channel id.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "my_channel1_1";
            // Re-creating the same channel id only updates its name and description, so the
            // description follows the latest message while lights and vibration stay as first
            // created.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "my_channel01", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(bean.getMessage());
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // Values alternate off and on durations in milliseconds, starting with the delay
            // before the first vibration.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationChannel.setShowBadge(true);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        Intent myIntent = new Intent(context, ChildDetailsActvity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds ChildDetailsActvity's declared parent activities to the back stack, so Back from
        // the opened screen goes to its parent rather than out of the app.
        stackBuilder.addParentStack(ChildDetailsActvity.class);
        stackBuilder.addNextIntent(myIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every diary
        // notification and refreshes its intent each time.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(context, "my_channel1_1")
                .setContentTitle(bean.getSchoolName())
                .setContentText(bean.getMessage())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(bean.getMessage()))
                .setSmallIcon(R.drawable.icon)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent);
        if (notificationManager != null) {
            // Fixed id 1: each new diary notification replaces the previous one, so only the
            // latest saved batch across all children stays visible.
            notificationManager.notify(1, noBuilder.build());
        }
    }

    private void readDiary(String student_id, String schoolId, String schoolUrl) {
        System.out.println("///////////////////////////////////// Student_id ;" + Student_id);
        String URL = UrlConfig.URL_1 + schoolUrl + UrlConfig.URL_2 + UrlConfig.URL_READ_DAIRY;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("///////////////////////////////////// ;" + Student_id);
                System.out.println("RES >>. " + response);
                try {
                    new JSONObject(response).getInt("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    System.out.println("RES    >>. volleyError " + volleyError);
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(context1, "Oops. Timeout !",
                                Toast.LENGTH_LONG).show();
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
                Map<String, String> params = new HashMap<>();
                params.put("student_id", student_id);
                return params;
            }
        };
        //Request Timeout
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
