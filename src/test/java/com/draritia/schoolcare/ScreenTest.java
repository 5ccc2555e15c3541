package com.draritia.schoolcare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.draritia.schoolcare.bean.Student_Detail_Bean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the screen tests: start a screen as the child menu does, wait for its list, read rows and dialogs. */
public abstract class ScreenTest extends AppTest {

    static final String NO_INTERNET = "No Internet Connection Please Connect To Internet";

    static <T extends Activity> T start(Class<T> screen, Student_Detail_Bean bean) {
        return Robolectric.buildActivity(screen, withBean(screen, bean)).setup().get();
    }

    /** Student 101's bean with an id the stub doesn't know: the school answers {success:101}. */
    static Student_Detail_Bean unknownChild() {
        Student_Detail_Bean bean = child();
        bean.setStudent_ID("999");
        return bean;
    }

    static ListView loaded(Activity screen, int listId, int rows) {
        ListView list = screen.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    static String row(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_report2)).getText().toString();
    }

    static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Every request of these screens begins with the "Please Wait" progress dialog. */
    static long requestsBegun() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count();
    }
}
