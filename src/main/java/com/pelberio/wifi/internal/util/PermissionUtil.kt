/*
 * Checks whether the app holds a given runtime permission by comparing the platform's answer
 * against PERMISSION_GRANTED.
 */
package com.pelberio.wifi.internal.util

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

internal class PermissionUtil(
    private val context: Context
) {

    fun checkGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
