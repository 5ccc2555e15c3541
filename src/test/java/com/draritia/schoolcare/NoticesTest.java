/*
 * Runs NotificationService and DiaryService by hand, counts their Volley requests and checks what
 * they leave behind: rows in StudentDbHelper, counters in the "Student" shared preferences and
 * notifications in the shadow NotificationManager. The run helpers call onStartCommand and then
 * wait for a given number of finished requests, reaching the app's queue through reflection. Later
 * tests read the saved notices through NotificationActivity and open each viewer by type.
 * Preference counters carry over within a test, so tests reset or clear them before making an
 * assertion that depends on them.
 */
package com.draritia.schoolcare;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.TransitionDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.RequestQueue;
import com.draritia.schoolcare.activities.AudioPlayActivity;
import com.draritia.schoolcare.activities.ChildDetailsActvity;
import com.draritia.schoolcare.activities.NotificationActivity;
import com.draritia.schoolcare.activities.NotificationImageViewActivity;
import com.draritia.schoolcare.activities.VideoPlayActivity;
import com.draritia.schoolcare.app.AppController;
import com.draritia.schoolcare.bean.Student_Detail_Bean;
import com.draritia.schoolcare.db.StudentDbHelper;
import com.draritia.schoolcare.services.DiaryService;
import com.draritia.schoolcare.services.NotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notices (NotificationService, NotificationActivity, the viewers it opens) and the branches both services rest on. */
public class NoticesTest extends AppTest {

    /**
     * These are instance fields, so every test gets the application and preference handles as they
     * stand at the start of that test.
     */
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences("Student", Context.MODE_PRIVATE);
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Creates the service and calls onStartCommand as Android does; waits until Volley has finished that many requests. */
    static <T extends Service> T run(Class<T> type, Intent intent, int requests) throws Exception {
        return run(Robolectric.buildService(type, intent).create().get(), intent, requests);
    }

    /** Starts the running service again (Android reuses it: nothing stops it). */
    static <T extends Service> T run(T service, Intent intent, int requests) throws Exception {
        // The flags argument is 0 and the start id is 1, matching a plain first start; calling it
        // again on the same service object imitates a repeated start.
        service.onStartCommand(intent, 0, 1);
        AtomicInteger done = new AtomicInteger();
        // When no request is expected, the queue is left untouched, because the queue field may
        // still be null at that point.
        if (requests > 0) {
            queue().addRequestFinishedListener(r -> done.incrementAndGet());
        }
        // The counter only rises through the listener, so with requests at 0 this wait ends at
        // once, for example after 0 >= 0.
        waitFor(() -> done.get() >= requests);
        return service;
    }

    static RequestQueue queue() throws Exception {
        // The queue lives in a private field of the AppController singleton, so reflection is the
        // only way to attach a listener to it.
        Field queue = AppController.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        return (RequestQueue) queue.get(AppController.getInstance());
    }

    static void assertNotified(int id, String text) {
        Application app = RuntimeEnvironment.getApplication();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A content PendingIntent can hold a stack of intents; the last one is the screen shown on
        // top, and it must be the child details screen.
        Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(ChildDetailsActvity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private NotificationService fetchNotices() throws Exception {
        return run(NotificationService.class, new Intent(app, NotificationService.class), 2);
    }

    @Test
    public void serviceSavesCountsNotifiesAndMarksRead() throws Exception {
        Student_Detail_Bean child = saveChild();
        NotificationService service = fetchNotices();
        assertEquals(4, new StudentDbHelper(app).getnotificationmsg(child).size());
        assertEquals(4, prefs.getInt("notification_count", 0));
        assertNotified(12, "Science project video");

        nm.cancelAll();
        prefs.edit().putInt("notification_count", 0).commit();
        // A second start of the same service is expected to make exactly one request and to post
        // no notification. It also leaves the count at 0 and adds no rows, so the four stored
        // notices stay four.
        run(service, new Intent(app, NotificationService.class), 1);
        assertEquals(0, shadowOf(nm).size());
        assertEquals(0, prefs.getInt("notification_count", -1));
        assertEquals(4, new StudentDbHelper(app).getnotificationmsg(child).size());
    }

    @Test
    public void enqueuedWorkIsFetchedOnceByTheJob() throws Exception {
        Student_Detail_Bean child = saveChild();
        Intent work = new Intent(app, NotificationService.class);
        // enqueueWork is expected to schedule a job rather than start the work, so no request may
        // be queued yet.
        NotificationService.enqueueWork(app, work);
        AtomicInteger sent = new AtomicInteger();
        if (queue() != null) {
            // The predicate is false as long as the counter is not negative, so cancelAll cancels
            // nothing and only counts the requests currently queued.
            queue().cancelAll(r -> sent.incrementAndGet() < 0);
        }
        assertEquals(0, sent.get());
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(NotificationService.class.getName(), job.getService().getClassName());

        NotificationService service = Robolectric.buildService(NotificationService.class, work).create().get();
        assertNotNull(service.onBind(work));
        // onHandleWork is not public, so it is invoked through reflection just as the job would
        // invoke it.
        Method onHandleWork = NotificationService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(service, work);
        // sent is still 0 here, so waiting for 2 counts the two requests that this handling makes.
        queue().addRequestFinishedListener(r -> sent.incrementAndGet());
        waitFor(() -> sent.get() == 2);
        assertEquals(4, new StudentDbHelper(app).getnotificationmsg(child).size());
        assertNotified(12, "Science project video");
    }

    @Test
    public void eachChildsAnswerCountsAndSavesOnlyItsOwnItems() throws Exception {
        saveChild();
        Student_Detail_Bean ravi = child();
        ravi.setStudent_ID("102");
        ravi.setReg_no("GDS1002");
        ravi.setStandardId("3");
        ravi.setSectionId("2");
        // This second child has its own student, registration, standard and section ids, so each
        // request can be told apart by child.
        new StudentDbHelper(app).Savedata(ravi);
        // Two children are saved and four requests are awaited, two per child.
        run(NotificationService.class, new Intent(app, NotificationService.class), 4);
        assertEquals(4, prefs.getInt("notification_count", 0));
        assertEquals(4, new StudentDbHelper(app).getnotificationmsg(ravi).size());
        run(DiaryService.class, new Intent(app, DiaryService.class), 4);
        // Either diary count is accepted by this check.
        assertTrue(Arrays.asList(5, 2).contains(prefs.getInt("diary_count", 0)));
    }

    @Test
    public void listOpensNoticesByType() throws Exception {
        Student_Detail_Bean child = saveChild();
        fetchNotices();
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class,
                withBean(NotificationActivity.class, child)).setup().get();
        ListView lv = list.findViewById(R.id.lv_notification);
        assertEquals(4, lv.getCount());
        TextView row = lv.getAdapter().getView(3, null, lv).findViewById(R.id.tv_notimessage);
        assertEquals("Parents meeting on Saturday at 10 am", row.getText().toString());

        // Row 3 is a plain text notice, so it opens a dialog in place, with no new screen.
        shadowOf(lv).performItemClick(3);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_notificationmsg);
        assertEquals("Parents meeting on Saturday at 10 am", message.getText().toString().trim());

        shadowOf(lv).performItemClick(2);
        NotificationImageViewActivity image = next(list, NotificationImageViewActivity.class);
        assertEquals("Photos from the class trip", text(image, R.id.tv_notificationmsg));
        ImageView picture = image.findViewById(R.id.imageView1);
        // The test waits for a TransitionDrawable, not just any non-null drawable, before it
        // treats the picture as loaded.
        waitFor(() -> picture.getDrawable() instanceof TransitionDrawable);

        // ShadowMediaPlayer needs media info registered for a data source before the player can
        // prepare it. Here it is 1000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(gdsUrl() + "/media/tone.wav"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(lv).performItemClick(1);
        AudioPlayActivity audio = next(list, AudioPlayActivity.class);
        assertEquals("Notification", text(audio, R.id.tvTitle));
        assertEquals("Message from the principal", text(audio, R.id.tv_message));
        Button play = audio.findViewById(R.id.btPlay);
        // The button reads "Pause" once playback has started, and a click switches it back to
        // "Play".
        waitFor(() -> "Pause".contentEquals(play.getText()));
        play.performClick();
        assertEquals("Play", play.getText().toString());

        shadowOf(lv).performItemClick(0);
        ShadowVideoView video = shadowOf((VideoView) next(list, VideoPlayActivity.class).findViewById(R.id.videoView));
        assertEquals(gdsUrl() + "/media/clip.mp4", video.getVideoURIString());
        // START means that start() was called on the video view after its URI was set.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void servicesSendNothingWithoutChildrenAndKeepCountOnUnknownChild() throws Exception {
        Student_Detail_Bean unknown = child();
        unknown.setStudent_ID("999");
        for (Class<? extends Service> type : new Class[]{NotificationService.class, DiaryService.class}) {
            // Deletetable empties the stored children, so the first run must send no request, post
            // nothing and write no preference.
            new StudentDbHelper(app).Deletetable(unknown);
            Intent intent = new Intent(app, type);
            Service service = run(type, intent, 0);
            assertEquals(0, shadowOf(nm).size());
            assertTrue(prefs.getAll().isEmpty());

            new StudentDbHelper(app).Savedata(unknown);
            // Both counters are set to 7, so any write by the run over an unknown child's answer
            // would change them.
            prefs.edit().putInt("notification_count", 7).putInt("diary_count", 7).commit();
            run(service, intent, 1);
            assertEquals(0, shadowOf(nm).size());
            assertEquals(7, prefs.getInt("notification_count", 0));
            assertEquals(7, prefs.getInt("diary_count", 0));
            // Clearing the preferences lets the next service's isEmpty check start from nothing.
            prefs.edit().clear().commit();
        }
    }
}
