/*
 * Reports whether the held context currently has the given Android runtime permission granted.
 */
package com.pelberio.comm.sdk.util

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

internal class PermissionUtil(private val context: Context) {

    fun checkGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
