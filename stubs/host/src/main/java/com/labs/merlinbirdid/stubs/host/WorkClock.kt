package com.labs.merlinbirdid.stubs.host

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSystem

/**
 * Stands in for WorkManager's wall clock (androidx.work.SystemClock): it reads the device's clock, which under
 * Robolectric is the one the main looper runs on. WorkManager waits out delayed work, backoff and periodic intervals
 * on the main looper, so its clock has to be that one: the work then runs when the device's time reaches it, and a
 * run that lets no time pass (Robolectric's clock stands still until the run idles it forward) runs no work early.
 */
@Implements(className = "androidx.work.SystemClock", isInAndroidSdk = false)
class WorkClock {

    @Implementation
    fun currentTimeMillis(): Long = ShadowSystem.currentTimeMillis()
}
