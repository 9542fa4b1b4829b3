/*
 * Turns the current FalkeState, an activation flag and a text-only flag into a FalkeStatusViewDto
 * for the status view. Each read of falkeStatusViewDto recomputes every field from the state,
 * string and drawable resources and the scientific-name preference, so the DTO reflects whatever
 * state was last assigned. The flags depend on each other: the last identification shows only in a
 * settled, non-connecting state, the badge only alongside it, and the connection icon only while
 * the badge is hidden.
 */
package com.labs.merlinbirdid.swarovski.falke.view

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.swarovski.falke.FalkeState
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import edu.nornedor.birds.falke.connection.FalkeConnectionStatus
import timber.log.Timber
import kotlin.properties.Delegates

class FalkeStatusViewAdapter(private val context: Context) {

    /**
     * Both observables only log; assigning them refreshes no view, so callers must call the view's
     * refresh afterwards.
     */
    var state: FalkeState? by Delegates.observable<FalkeState?>(null) { _, _, newValue ->
        Timber.v("FalkeStatusViewAdapter.state => $newValue")
    }

    var isActivated: Boolean by Delegates.observable(false) { _, _, newValue ->
        Timber.v("FalkeStatusViewAdapter.isActivated => $newValue")
    }

    var isTextOnly: Boolean = false

    val isFalkeAvailable: Boolean
        get() {
            // Availability needs both the activation flag and a connected state; a null state
            // counts as unavailable.
            return isActivated && state?.isConnected == true
        }

    val falkeStatusViewDto: FalkeStatusViewDto
        get() {
            return FalkeStatusViewDto(
                message = getMessage(),
                isProgress = isProgress(),
                isConnecting = isConnecting(),
                connectionIcon = getConnectionIcon(),
                pendingPictures = getNumPendingPictures(),
                lastId = getLastId(),
                isShowLastFalkeId = isShowLastFalkeId(),
                isShowScientificName = isShowScientificName(),
                isBluetoothOff = isBluetoothOff(),
                isShowConnectionIcon = isShowConnectionIcon(),
                isShowBadge = isShowBadge(),
            )
        }

    /**
     * Badge and connection icon never show together: e.g. Connected with 2 pending photos and a
     * last identification shows the badge and hides the check icon.
     */
    private fun isShowConnectionIcon(): Boolean {
        return getConnectionIcon() != null && !isShowBadge()
    }

    private fun isShowBadge(): Boolean {
        return isShowLastFalkeId() && getNumPendingPictures() > 0
    }

    private fun isBluetoothOff(): Boolean {
        return state?.connStatus is FalkeConnectionStatus.BluetoothOff
    }

    private fun isDisconnected(): Boolean {
        return state?.connStatus is FalkeConnectionStatus.Disconnected
    }

    private fun getNumPendingPictures(): Int {
        return state?.numRemotePhotos ?: 0
    }

    /**
     * Status text plus an optional suffix. For example, Connected with no last identification
     * gives the connected string, then ". " and the waiting-for-photos string. Connecting is an
     * object matched by equality, and other statuses or a null state use the empty_string
     * resource.
     */
    private fun getMessage(): String {
        return when (state?.connStatus) {
            is FalkeConnectionStatus.Connected -> context.getString(R.string.falke_connected)
            FalkeConnectionStatus.Connecting -> context.getString(R.string.falke_connecting)
            is FalkeConnectionStatus.BluetoothOff -> context.getString(R.string.falke_bluetooth_off)
            else -> context.getString(R.string.empty_string)
        } + getWaitingPhotosMessage()
    }

    private fun getWaitingPhotosMessage(): String {
        return if (getLastId() == null && state?.isConnected == true) ". " + context.getString(R.string.waiting_for_photos) else ""
    }

    private fun isProgress(): Boolean {
        return isConnecting()
    }

    private fun isConnecting(): Boolean {
        return state?.isConnecting ?: false
    }

    /**
     * Connected maps to a check icon tinted with the info colour, and BluetoothOff maps to an
     * untinted warning icon. Any other status or a null state gives no icon. A null tint skips the
     * wrap-and-tint step and returns the drawable as loaded.
     */
    private fun getConnectionIcon(): Drawable? {
        return state?.run {
            when (connStatus) {
                is FalkeConnectionStatus.Connected -> Pair(
                    edu.nornedor.birds.lichen.R.drawable.lichen_ic_circle_check_fill,
                    ContextCompat.getColor(context, edu.nornedor.birds.lichen.R.color.base_color_icon_info)
                )
                is FalkeConnectionStatus.BluetoothOff -> Pair(R.drawable.ic_warning_fill, null)
                else -> null
            }?.let { iconAndTint ->
                AppCompatResources.getDrawable(context, iconAndTint.first)?.let { drawable ->
                    iconAndTint.second?.let { color ->
                        DrawableCompat.wrap(drawable).also { wrapped ->
                            DrawableCompat.setTint(
                                wrapped,
                                color
                            )
                        }
                    } ?: drawable
                }
            }
        }
    }

    /**
     * Needs a known last identification and a status that is neither Bluetooth off, disconnected
     * nor connecting; a null state fails through getLastId returning null.
     */
    private fun isShowLastFalkeId(): Boolean {
        return !isBluetoothOff() && !isDisconnected() && !isConnecting() && getLastId() != null
    }

    private fun getLastId(): FalkeBirdDto? {
        return state
            ?.lastFalkeId
            ?.falkeId
            ?.let { falkeId ->
                falkeId
                    .top1
                    ?.bird
                    ?.let {
                        // When the top result has no bird, a placeholder with the no-results name
                        // and an empty scientific name keeps the thumbnail, so a photo without an
                        // identification still appears.
                        FalkeBirdDto(
                            commonName = it.commonName,
                            scientificName = it.scientificName,
                            thumbnail = falkeId.thumbnail
                        )
                    } ?: FalkeBirdDto(
                    commonName = context.getString(R.string.no_results),
                    scientificName = "",
                    thumbnail = falkeId.thumbnail
                )
            }
    }

    /**
     * Read from preferences on every DTO build, so a setting change shows up on the next refresh.
     */
    private fun isShowScientificName(): Boolean {
        return SharedPreferenceHelper.getDisplayScientificNameFlag()
    }
}
