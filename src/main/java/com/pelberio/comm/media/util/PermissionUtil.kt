/*
 * Works out which runtime permissions reading pictures or videos needs, and checks whether one is
 * granted. The list depends on both Build.VERSION.SDK_INT and the app's targetSdkVersion.
 */
package com.pelberio.comm.media.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.pelberio.comm.media.MediaType

internal class PermissionUtil(private val context: Context) {
    fun getRequiredPermissions(mediaTypes: List<MediaType>): List<String> {
        return buildList {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                    // Granular media permissions apply only when device and target are both API 33
                    // or later; e.g. [Video] then yields READ_MEDIA_VIDEO, and an empty list adds
                    // nothing in this branch.
                    if (mediaTypes.contains(MediaType.Picture)) {
                        add(Manifest.permission.READ_MEDIA_IMAGES)
                    }
                    if (mediaTypes.contains(MediaType.Video)) {
                        add(Manifest.permission.READ_MEDIA_VIDEO)
                    }
                } else {
                    // TIRAMISU and above assumed
                    add(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // S and below assumed
                add(Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                // Q and below assumed
                add(Manifest.permission.READ_EXTERNAL_STORAGE)
                add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            // Appended after the storage permissions whenever device and target are at least API
            // 29, so on API 34 with target 34 and [Picture] the result is READ_MEDIA_IMAGES,
            // ACCESS_MEDIA_LOCATION.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.Q
            ) {
                /**
                 * Required to access location metadata of media files
                 * (e.g. when using MediaStore.setRequireOriginal()).
                 */
                add(Manifest.permission.ACCESS_MEDIA_LOCATION)
            }
        }
    }

    fun checkGranted(permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
