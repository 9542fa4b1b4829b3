/*
 * Builds the array of Android runtime permissions the app requests, choosing each one by the
 * device's API level. getRequiredFalkePermissions adds location, Bluetooth and notification
 * permissions and then merges in the media set from getMediaClientPermissions. Both fill a
 * mutableSetOf, so duplicates collapse and insertion order carries into the returned array.
 */
package edu.nornedor.birds.falke.permissions

import android.Manifest
import android.os.Build

object FalkePermissionUtils {

    fun getRequiredFalkePermissions(): Array<String> {
        val permissions = mutableSetOf<String>()
        permissions.apply {
            this += Manifest.permission.ACCESS_FINE_LOCATION
            // For example, a device on API 31 gets fine location, Bluetooth scan, Bluetooth
            // connect, READ_EXTERNAL_STORAGE and ACCESS_MEDIA_LOCATION, which is five entries.
            if (isAtLeastAndroid12()) {
                this += Manifest.permission.BLUETOOTH_SCAN
                this += Manifest.permission.BLUETOOTH_CONNECT
            }
            if (isAtLeastAndroid13()) {
                this += Manifest.permission.POST_NOTIFICATIONS
            }
        }
        permissions += getMediaClientPermissions()
        return permissions.toTypedArray()
    }

    fun getMediaClientPermissions(): Set<String> =
        mutableSetOf<String>().apply {
            // The branches are exclusive: API 33+ asks only for image reads, 30–32 for read, and
            // below 30 for read plus write.
            if (isAtLeastAndroid13()) {
                this += Manifest.permission.READ_MEDIA_IMAGES
            } else {
                if (isAtLeastAndroid11()) {
                    this += Manifest.permission.READ_EXTERNAL_STORAGE
                } else {
                    this += Manifest.permission.READ_EXTERNAL_STORAGE
                    this += Manifest.permission.WRITE_EXTERNAL_STORAGE
                }
            }
            if (isAtLeastAndroid10()) {
                this += Manifest.permission.ACCESS_MEDIA_LOCATION
            }
        }

    private fun isAtLeastAndroid13(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    private fun isAtLeastAndroid11(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    private fun isAtLeastAndroid12(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    private fun isAtLeastAndroid10(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
