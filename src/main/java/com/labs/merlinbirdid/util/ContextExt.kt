package com.labs.merlinbirdid.util

import android.app.Activity
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import timber.log.Timber

/**
 * Opens this app's page in the system settings, where the user can grant permissions.
 */
fun Context.openAndroidAppSettings() {
    startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

@JvmName("openAndroidAppSettingsOf")
fun openAndroidAppSettings(context: Context) = context.openAndroidAppSettings()

/**
 * Opens the system's location settings, where location services are switched on.
 */
fun Context.openSystemSettings() {
    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

@JvmName("openSystemSettingsOf")
fun openSystemSettings(context: Context) = context.openSystemSettings()

/**
 * Whether permission is denied and the system will no longer show its request dialog (the user
 * chose "don't ask again"), so it can only be granted in the app's settings.
 */
fun Activity.isPermissionPermanentlyDenied(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED &&
        !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)

@JvmName("isPermissionPermanentlyDeniedIn")
fun isPermissionPermanentlyDenied(activity: Activity, permission: String): Boolean =
    activity.isPermissionPermanentlyDenied(permission)

fun displayWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

/**
 * Whether a service of this app of the given class is running.
 */
fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
    val manager = ContextCompat.getSystemService(context, ActivityManager::class.java) ?: return false
    @Suppress("DEPRECATION")
    return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == serviceClass.name }
}

/**
 * Posts notification under id when the app may post notifications; otherwise only logs.
 */
fun NotificationManager.notifyIfPossible(id: Int, notification: Notification, context: Context) {
    if (context.hasNotificationsPermission()) notify(id, notification)
    else Timber.w("notifyIfPossible(): no permission to post notification $id")
}

@JvmName("notifyIfPossibleWith")
fun notifyIfPossible(notificationManager: NotificationManager, id: Int, notification: Notification, context: Context) =
    notificationManager.notifyIfPossible(id, notification, context)
