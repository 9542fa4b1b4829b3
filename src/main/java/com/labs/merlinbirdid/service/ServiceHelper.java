package com.labs.merlinbirdid.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Starts services that put themselves in the foreground (startForegroundService from Android 8 on).
 */
public final class ServiceHelper {

    private ServiceHelper() {
    }

    public static void startForegroundService(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }
}
