/*
 * Asks for cleaning only when the user requested the stop while the process was in the foreground
 * or running a foreground service. A null record never requires it.
 */
package com.labs.merlinbirdid.util.processdeath

import android.app.ActivityManager
import android.app.ApplicationExitInfo

class CleanUpPolicyImpl : CleanUpPolicy {

    override fun requiresCleaning(lastExitInfo: ApplicationExitInfo?) =
        isForegroundServiceForceStop(lastExitInfo)

    private fun isForegroundServiceForceStop(lastExitInfo: ApplicationExitInfo?) =
        lastExitInfo?.run {
            // importance reflects the process state at exit, so a user stop while merely cached or
            // in the background returns false.
            reason == ApplicationExitInfo.REASON_USER_REQUESTED &&
                    (importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                            importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE)
        } ?: false
}
