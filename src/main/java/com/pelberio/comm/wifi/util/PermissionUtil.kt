/*
 * Checks through the held context whether the app currently holds a given runtime permission.
 */
package com.pelberio.comm.wifi.util

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

internal class PermissionUtil(private val context: Context) {

    fun checkGranted(permission: String): Boolean {
        // Any result other than granted, such as denied, yields false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
