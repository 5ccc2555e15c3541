package com.draritia.schoolcare.app;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows one progress dialog at a time on the context set last.
 */
public class Utilities {

    private static Context context;
    private static ProgressDialog progressDialog;

    public static void setApplicationContext(Context con) {
        context = con;
    }

    // Replaces a dialog that is already showing.
    public static void showProgressDialog(String title, String message, boolean cancelable) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    // Does nothing when no dialog is showing. The services call it too, and the screen that showed
    // the dialog may already be gone, so a failed dismiss is ignored.
    public static void hideProgressDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }
}
