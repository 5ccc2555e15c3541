package com.draritia.schoolcare.exceptions;

import android.util.Log;

/**
 * Records that a server request failed.
 */
public class ExceptionLog {

    private static final String TAG = "ExceptionLog";

    public static void logWrite() {
        Log.w(TAG, "request failed");
    }
}
