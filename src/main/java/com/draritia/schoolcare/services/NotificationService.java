/*
 * Fetches school notices for every child in the local database, stores each batch, reports it back
 * as read and shows one system notification for the latest notice. Work normally comes through
 * enqueueWork, which queues the intent so that onHandleWork runs on JobIntentService's background
 * thread. On API 26 and up a plain start runs the same loop in onStartCommand. Each child gets one
 * request from startGetingData. Its listener fills the shared notificationList from
 * "notification_list" and saves it with saveNotification, calling readnotification and
 * showNotificationForQuery only after a positive result.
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
import com.draritia.schoolcare.bean.NotificationBean;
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

public class NotificationService extends JobIntentService {
    /**
     * Scratch values for the notice being parsed, overwritten by every entry of every response.
     */
    String n_Id, message, date, fk_school_id;
    /**
     * Result of the latest saveNotification call; only a value above zero leads to the read report
     * and the notification.
     */
    long status;
    StudentDbHelper studentDbHelper;
    ConnectionDetector connectionDetector;
    SharedPreferences sharedPreferences;
    /**
     * Once a batch is parsed this holds its last notice, which is the one the notification
     * displays.
     */
    NotificationBean notificationBean;
    ArrayList<Student_Detail_Bean> studentList = new ArrayList<>();
    /**
     * Shared by all responses; each successful reply empties and refills it before it is saved in
     * one call.
     */
    ArrayList<NotificationBean> notificationList = new ArrayList<>();
    /**
     * Static, the context set last. Every entry point, enqueueWork included, overwrites it.
     */
    static Context context1;
    /**
     * DiaryService.enqueueWork also queues this class, using its own JOB_ID, which holds the same
     * value.
     */
    public static final int JOB_ID = 100;

    /**
     * Only enqueues this class: onHandleWork then fetches once for each child.
     */
    public static void enqueueWork(Context context, Intent work) {
        System.out.println("startAlarm enqueueWork  ////  / ");
        context1 = context;
        // On API 26 and up JobIntentService schedules this as a job, below that it starts the
        // service; either way onHandleWork later receives the intent on a background thread.
        enqueueWork(context1, NotificationService.class, JOB_ID, work);
    }

    /**
     * Takes all helpers from the given context, for an instance that never went through onCreate.
     * Connectivity is checked before reading children and again for each child.
     */
    private void fetchForAllChildren(Context context) {
        studentDbHelper = new StudentDbHelper(context);
        connectionDetector = new ConnectionDetector(context);
        sharedPreferences = context.getSharedPreferences("Student", MODE_PRIVATE);
        if (connectionDetector.isConnectingToInternet()) {
            System.out.println("startAlarm NotificationService fetchForAllChildren " + " ////  / ");
            studentDbHelper = new StudentDbHelper(context);
            connectionDetector = new ConnectionDetector(context);
            sharedPreferences = context.getSharedPreferences("Student", MODE_PRIVATE);

            studentList = studentDbHelper.getChildInfo();
            for (int j = 0; j < studentList.size(); j++) {
                if (connectionDetector.isConnectingToInternet()) {
                    System.out.println("/////////////////////////////////////Student_id ;" + studentList.get(j).getStudent_ID());
                    System.out.println("/////////////////////////////////////S_URL ;" + studentList.get(j).getSchoolUrl());
                    System.out.println("/////////////////////////////////////S_URL ;" + studentList.get(j).getSchool_Name());
                    startGetingData(studentList.get(j), context);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        // JobIntentService sets up its work handling in its own onCreate, so the super call comes
        // before the helpers are built.
        super.onCreate();
        studentDbHelper = new StudentDbHelper(getApplicationContext());
        connectionDetector = new ConnectionDetector(this);
        sharedPreferences = getSharedPreferences("Student", MODE_PRIVATE);
        context1 = this;
    }

    /**
     * Started as a plain service, this issues one notice request per child. START_NOT_STICKY stops
     * a restart with a null intent after the process is killed. Below API 26 the parent's work
     * queue takes the intent instead and hands it to onHandleWork.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("///////////////////////////////////// Notification onStartCommand " + ";");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return super.onStartCommand(intent, flags, startId);
        }
        context1 = this;
        // On API 26 and up this loop runs on the main thread, and the intent never reaches the
        // parent, so onHandleWork does not see it.
        studentList = studentDbHelper.getChildInfo();
        for (int j = 0; j < studentList.size(); j++) {
            // Connectivity is rechecked for each child; once it drops, the remaining children are
            // skipped.
            if (connectionDetector.isConnectingToInternet()) {
                System.out.println("/////////////////////////////////////Student_id ;" + studentList.get(j).getStudent_ID());
                System.out.println("/////////////////////////////////////S_URL ;" + studentList.get(j).getSchoolUrl());
                System.out.println("/////////////////////////////////////S_URL ;" + studentList.get(j).getSchool_Name());
                startGetingData(studentList.get(j), context1);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Defers to JobIntentService, which returns its job engine's binder on API 26 and up and
        // null below that.
        return super.onBind(intent);
    }

    private void startGetingData(final Student_Detail_Bean detail_bean, Context context) {
        // Endpoint built from the child's own school path, e.g. path "abc" gives URL_1 + "abc" +
        // URL_2 + URL_GET_NOTIFICATION_INFO; detail_bean is final so the listeners can read it
        // when the reply arrives.
        String URL = UrlConfig.URL_1 + detail_bean.getSchoolUrl() + UrlConfig.URL_2 + UrlConfig.URL_GET_NOTIFICATION_INFO;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                System.out.println("RES >>. " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Only success 100 is handled; other values change nothing, and a reply
                    // without the key throws into the catch below.
                    if (json.getInt("success") == 100) {
                        // The list holds this child's notices only.
                        notificationList.clear();
                        // Each notice needs id, message, date, type and media_link; one missing
                        // key throws and abandons the whole batch, because saving only happens
                        // after the loop.
                        JSONArray jsonArray = json.getJSONArray("notification_list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // The id is kept as text; getString also turns a numeric id into its
                            // string form.
                            n_Id = object.getString("id");
                            message = object.getString("message");
                            date = object.getString("date");
                            notificationBean = new NotificationBean();
                            // Student and school fields come from the stored child record, tagging
                            // every notice with the child that was asked for.
                            notificationBean.setStudentName(detail_bean.getStudent_Name());
                            notificationBean.setSchool_Name(detail_bean.getSchool_Name());
                            notificationBean.setN_id(n_Id);
                            notificationBean.setNotificationmsg(message);
                            notificationBean.setDate2(date);
                            notificationBean.setType(object.getString("type"));
                            notificationBean.setStudentRegNo(detail_bean.getReg_no());

                            // Media base for this child's school; a link "x.jpg" becomes URL_1 +
                            // schoolUrl + MEDIA_URL + "x.jpg".
                            String mediaUrl = UrlConfig.URL_1 + detail_bean.getSchoolUrl() + UrlConfig.MEDIA_URL;
                            notificationBean.setPath(mediaUrl + object.getString("media_link"));
                            notificationBean.setStudentId(detail_bean.getStudent_ID());
                            notificationList.add(notificationBean);
                        }

                        // An empty list saves nothing, keeps the previous count and shows no
                        // notification.
                        if (notificationList.size() > 0) {
                            // Written before the save, so the count changes even when
                            // saveNotification returns zero.
                            updateCount(notificationList.size());
                            status = studentDbHelper.saveNotification(notificationList);
                            System.out.println("<<>> status " + status);
                            if (status > 0) {
                                // Sent only after a positive save, to the same school server the
                                // notices came from.
                                readnotification(detail_bean.getStudent_ID(), detail_bean.getSchoolUrl());
                                // notificationBean is the last notice parsed: with three notices
                                // the shown text is the third message.
                                showNotificationForQuery(context, notificationBean);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    System.out.println("RES    >>. volleyError " + volleyError);
                    // Only an exact TimeoutError shows the Toast, on this service's context; other
                    // failures are just printed and logged.
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(NotificationService.this, "Oops. Timeout !",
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
                // Volley calls getParams to build the POST form body when the request runs.
                params.put("student_id", detail_bean.getStudent_ID());
                params.put("school_id", "1");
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

    /**
     * To change the notification count
     */
    private void updateCount(int size) {
        // Keeps only the size of the latest saved batch under "notification_count" in the
        // "Student" preferences; replies of 4 and then 2 notices leave 2.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("notification_count", size);
        editor.commit(); //commit changes
    }

    /**
     * Reports a child's notices as read on that child's school server; the reply is only parsed
     * for a success integer and changes nothing locally.
     */
    private void readnotification(String Student_id, String schoolURL) {
        String URL = UrlConfig.URL_1 + schoolURL + UrlConfig.URL_2 + UrlConfig.URL_READ_NOTIFICATION;
        System.out.println("///////////////////////////////////// readnotification ;" + Student_id);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("RES >>. readnotification " + response);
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
                        Toast.makeText(NotificationService.this, "Oops. Timeout !",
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
                // Student_id is the method parameter captured by the request, not an instance
                // field.
                params.put("student_id", Student_id);
                params.put("school_id", "1");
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

    private void showNotificationForQuery(Context context, NotificationBean bean) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A different id from DiaryService's channel, so diary alerts and notice alerts appear
            // as separate channels in system settings.
            String NOTIFICATION_CHANNEL_ID = "my_channel1_01";
            // Re-creating an existing channel only updates its name and description, so the
            // description follows the latest notice while lights and vibration stay as first
            // created.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "my_channel1", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(bean.getNotificationmsg());
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationChannel.setShowBadge(true);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        Intent myIntent = new Intent(context, ChildDetailsActvity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds ChildDetailsActvity's declared parents to the back stack, so Back from the opened
        // screen returns to its parent.
        stackBuilder.addParentStack(ChildDetailsActvity.class);
        stackBuilder.addNextIntent(myIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notice
        // notification and refreshes its intent each time.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(context, "my_channel1_01")
                .setContentTitle(bean.getSchool_Name())
                .setContentText(bean.getNotificationmsg())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(bean.getNotificationmsg()))
                .setSmallIcon(R.drawable.icon)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent);

        if (notificationManager != null) {
            // Fixed id 12, distinct from the diary notification's 1, so a new notice replaces only
            // the previous notice notification.
            notificationManager.notify(12, noBuilder.build());
        }
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Runs on JobIntentService's background thread and rebuilds the helpers from this service
        // before reading the children.
        context1 = this;
        studentDbHelper = new StudentDbHelper(context1);
        connectionDetector = new ConnectionDetector(context1);
        sharedPreferences = context1.getSharedPreferences("Student", MODE_PRIVATE);
        // An empty children table queues nothing, and the work item ends at once.
        studentList = studentDbHelper.getChildInfo();
        for (int j = 0; j < studentList.size(); j++) {
            if (connectionDetector.isConnectingToInternet()) {
                System.out.println("/////////////////////////////////////Student_id ;" + studentList.get(j).getStudent_ID());
                System.out.println("/////////////////////////////////////S_URL ;" + studentList.get(j).getSchoolUrl());
                // Returns as soon as every request is queued; parsing, saving and notifying happen
                // afterwards in the listeners, after this work item has finished.
                startGetingData(studentList.get(j), context1);
            }
        }
    }

}
