package com.labs.merlinbirdid.soundid.live

import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowParcelFileDescriptor

/**
 * Robolectric's ParcelFileDescriptor can't detach its descriptor (the platform's fd ownership
 * calls are missing on the JVM). Detaching hands over the open file's descriptor number, as on a
 * device; the file stays open for its new owner.
 */
@Implements(ParcelFileDescriptor::class)
class ShadowDetachableParcelFileDescriptor : ShadowParcelFileDescriptor() {
    @Implementation
    protected fun detachFd(): Int = fd
}
