// Stand-in for the liveness SDK's logger (the maker's own SDK, not served): hands on to android.util.Log.
package com.netease.nis.basesdk;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
