/*
 * Turns a picture thumbnail into a big-picture notification that shows how many images are
 * available and has a dismiss button that starts FalkeService.
 */
package com.labs.merlinbirdid.swarovski.falke.service.notification

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.swarovski.falke.service.FalkeService
import edu.nornedor.birds.falke.picture.data.Thumbnail
import kotlin.random.Random

class NewThumbnailNotificationHelper(
        private val context: Context,
        private val baseBuilder: NotificationCompat.Builder
) {
    /**
     * Changes and returns the builder passed in rather than a copy, so clearActions stops dismiss
     * buttons piling up across calls.
     */
    fun getNewThumbnailNotification(thumbnail: Thumbnail, numImages: Int): NotificationCompat.Builder {

        // numImages both chooses the plural form and fills its placeholder, so 1 and 3 can pick
        // different wordings.
        val contentText = context.resources.getQuantityString(
                R.plurals.falke_picture_is_available, numImages, numImages
        )

        val bitmap = thumbnail.getBitmap()
        val style = NotificationCompat.BigPictureStyle()
                .bigLargeIcon(bitmap)
                .bigPicture(bitmap)

        return baseBuilder.setContentText(contentText)
                .setStyle(style)
                .clearActions()
                .addAction(getDismissThumbnailAction())
    }

    private fun getDismissThumbnailAction(): NotificationCompat.Action {
        // A time-seeded random request code keeps this PendingIntent apart from earlier ones, and
        // FLAG_UPDATE_CURRENT refreshes its extras if two codes happen to match.
        val intent = PendingIntent.getService(
                context,
                Random(System.currentTimeMillis()).nextInt(),
                FalkeService.getDismissThumbnailIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

        )
        // Icon 0 means the action has no icon.
        return NotificationCompat.Action(0, context.getString(R.string.dismiss), intent)
    }

    private fun Thumbnail.getBitmap(): Bitmap {
        return BitmapFactory.decodeByteArray(this.bytes, 0, this.bytes.size)
    }

}
