package com.labs.merlinbirdid.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Whether the app may post notifications: from API 33 this needs the POST_NOTIFICATIONS runtime
 * permission, before it is always granted.
 */
@JvmName("contextHasNotificationsPermission")
fun Context.hasNotificationsPermission(): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
        ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
        PackageManager.PERMISSION_GRANTED

fun hasNotificationsPermission(context: Context): Boolean = context.hasNotificationsPermission()
