/*
 * Turns the current DgState into a DgStatusViewDto for the status views. Every property is
 * recomputed from state on each read, so callers set state first and then read statusViewDto again
 * to get a fresh snapshot.
 */
package com.labs.merlinbirdid.swarovski.dg.view

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.swarovski.dg.DgConnectionStatus
import com.labs.merlinbirdid.swarovski.dg.DgDisconnectedReason
import com.labs.merlinbirdid.swarovski.dg.DgState
import edu.nornedor.birds.lichen.R as LichenR

class DgStatusViewAdapter(private val context: Context) {

    var state: DgState? = null

    private val message: String
        get() {
            val connStatus = state?.connStatus
            // Connected and Connecting map straight to their strings; a null state or any other
            // status falls through to the please-wait text.
            return context.getString(when {
                connStatus == DgConnectionStatus.Connected -> R.string.dg_connected
                connStatus == DgConnectionStatus.Connecting -> R.string.dg_connecting
                // Disconnected picks its text by reason, and any reason not listed gets the
                // generic disconnected string.
                connStatus is DgConnectionStatus.Disconnected -> when (connStatus.reason) {
                    DgDisconnectedReason.WifiOff -> R.string.dg_no_wifi
                    DgDisconnectedReason.NoDgWifi -> R.string.finder_failure_no_finder_wifi
                    DgDisconnectedReason.UnsupportedDevice -> R.string.dg_unsupported_version
                    DgDisconnectedReason.Failure -> R.string.finder_failure
                    else -> R.string.dg_disconnected
                }
                else -> R.string.finder_status_please_wait
            })
        }

    private val isProgress: Boolean
        get() {
            return state?.isConnecting == true
        }

    private val connectionIcon: Drawable?
        get() = state?.let {
            // Pairs a drawable id with an optional tint: connected gets a check icon tinted with
            // the info color, disconnected an untinted warning icon, and anything else no icon.
            val res: Pair<Int, Int?>? = when {
                it.isConnected -> Pair(LichenR.drawable.lichen_ic_circle_check_fill, ContextCompat.getColor(context, LichenR.color.base_color_icon_info))
                it.isDisconnected -> Pair(R.drawable.ic_warning_fill, null)
                else -> null
            }
            res?.run {
                AppCompatResources.getDrawable(context, first)?.let {
                    // Only the connected icon is wrapped and tinted; the warning drawable is
                    // returned as loaded, and a failed load yields null.
                    if (second != null) {
                        DrawableCompat.wrap(it).apply {
                            DrawableCompat.setTint(this, second!!)
                        }
                    } else {
                        it
                    }
                }
            }
        }

    private val isWarning: Boolean
        get() {
            // Checks connStatus directly, while isProgress and the icon go by the state's own
            // flags.
            return state?.connStatus is DgConnectionStatus.Disconnected
        }

    val statusViewDto get() = DgStatusViewDto(
        message = message,
        isProgress = isProgress,
        connectionIcon = connectionIcon,
        isWarning = isWarning
    )
}
