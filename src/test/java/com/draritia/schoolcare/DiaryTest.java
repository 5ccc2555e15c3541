/*
 * Checks the diary path from screen to service to stored entries. Opening DiaryActivity must start
 * DiaryService, and the tests pull that intent from the application's started-service queue and
 * run the service with NoticesTest.run. They then read the results back through StudentDbHelper,
 * the diary_count preference and the notification manager. The list test taps each of the five
 * stub entries and checks which screen or dialog each type opens, and with what address.
 */
package com.draritia.schoolcare;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.draritia.schoolcare.activities.AudioPlayActivity;
import com.draritia.schoolcare.activities.DiaryActivity;
import com.draritia.schoolcare.activities.NotificationImageViewActivity;
import com.draritia.schoolcare.activities.PdfReadActivity;
import com.draritia.schoolcare.activities.VideoPlayActivity;
import com.draritia.schoolcare.bean.NotificationBean;
import com.draritia.schoolcare.bean.Student_Detail_Bean;
import com.draritia.schoolcare.db.StudentDbHelper;
import com.draritia.schoolcare.services.DiaryService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.draritia.schoolcare.NoticesTest.run;
import static com.draritia.schoolcare.NoticesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DiaryActivity starts DiaryService, which stores the diary; the list opens each entry by type. */
public class DiaryTest extends AppTest {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * The "Student" preferences, from which the tests read and reset diary_count.
     */
    SharedPreferences prefs = app.getSharedPreferences("Student", Context.MODE_PRIVATE);
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private DiaryActivity open(Student_Detail_Bean child) {
        return Robolectric.buildActivity(DiaryActivity.class, withBean(DiaryActivity.class, child)).setup().get();
    }

    /**
     * Opening the screen is what starts the service, so this returns the intent it queued, after
     * checking that the intent targets DiaryService.
     */
    private Intent startedService(Student_Detail_Bean child) {
        open(child);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DiaryService.class.getName(), service.getComponent().getClassName());
        return service;
    }

    /**
     * Takes the next started activity, checks its class and returns the NotificationBean passed
     * under the given key.
     */
    private static NotificationBean sent(Activity from, Class<?> screen, String key) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra(key);
    }

    @Test
    public void screenStartsServiceThatSavesCountsNotifiesAndMarksRead() throws Exception {
        Student_Detail_Bean child = saveChild();
        Intent intent = startedService(child);
        DiaryService service = run(DiaryService.class, intent, 2);
        assertEquals(5, new StudentDbHelper(app).getdairymsg(child).size());
        assertEquals(5, prefs.getInt("diary_count", 0));
        NoticesTest.assertNotified(1, "Worksheet for the weekend");

        // The second pass starts from no notifications and a zero count, so anything it added
        // would show. The asserts expect no notification, a count still at 0 and still five stored
        // entries: rerunning on the same data neither duplicates nor announces the entries again.
        nm.cancelAll();
        prefs.edit().putInt("diary_count", 0).commit();
        run(service, intent, 1);
        assertEquals(0, shadowOf(nm).size());
        assertEquals(0, prefs.getInt("diary_count", -1));
        assertEquals(5, new StudentDbHelper(app).getdairymsg(child).size());
    }

    @Test
    public void listOpensEntriesByType() throws Exception {
        Student_Detail_Bean child = saveChild();
        run(DiaryService.class, startedService(child), 2);
        DiaryActivity diary = open(child);
        ListView lv = diary.findViewById(R.id.lv_daily);
        assertEquals(5, lv.getCount());
        // Row 4 holds the plain text entry; rows 3 to 0 hold the image, audio, video and PDF
        // entries.
        TextView row = lv.getAdapter().getView(4, null, lv).findViewById(R.id.tv_massage);
        assertEquals("Finish exercise 4 in the maths book", row.getText().toString());

        shadowOf(lv).performItemClick(4);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dailymsg);
        // The dialog's text is trimmed before comparing, so any surrounding whitespace it carries
        // does not matter.
        assertEquals("Finish exercise 4 in the maths book", message.getText().toString().trim());

        shadowOf(lv).performItemClick(3);
        assertEquals(gdsUrl() + "/media/photo.png", sent(diary, NotificationImageViewActivity.class, "image").getPath());
        shadowOf(lv).performItemClick(2);
        assertEquals(gdsUrl() + "/media/tone.wav", sent(diary, AudioPlayActivity.class, "AUDIO").getPath());
        shadowOf(lv).performItemClick(1);
        // Video passes its address as a plain string extra rather than a NotificationBean, so the
        // test reads it directly.
        Intent video = shadowOf(diary).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(gdsUrl() + "/media/clip.mp4", video.getStringExtra("video_path"));

        shadowOf(lv).performItemClick(0);
        PdfReadActivity pdf = next(diary, PdfReadActivity.class);
        assertEquals("Worksheet for the weekend", text(pdf, R.id.tvTitle));
        assertEquals("Diary", text(pdf, R.id.tvName));
        String url = shadowOf((WebView) pdf.findViewById(R.id.pdfView)).getLastLoadedUrl();
        // The PDF is shown in a WebView whose loaded URL ends with the file address in encoded
        // form, so only that tail is compared.
        assertTrue(url.endsWith(Uri.encode(gdsUrl() + "/media/notes.pdf")));
    }
}
