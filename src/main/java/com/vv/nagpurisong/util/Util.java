package com.vv.nagpurisong.util;

import android.content.Context;
import android.provider.Settings;

public class Util {
    /**
     * This device's id, sent as the user id of the backend's calls.
     */
    public static String getUserId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
