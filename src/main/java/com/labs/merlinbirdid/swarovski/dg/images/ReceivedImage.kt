/*
 * Bundles a ReceivedImageEntity with a Uri as one received-image value.
 */
package com.labs.merlinbirdid.swarovski.dg.images

import android.net.Uri
import com.labs.merlinbirdid.swarovski.dg.room.ReceivedImageEntity

data class ReceivedImage(val entity: ReceivedImageEntity, val uri: Uri)
