/*
 * Exposes an application exit record, or null when none is available.
 */
package com.labs.merlinbirdid.util.processdeath

import android.app.ApplicationExitInfo

interface AppExitInfoManager {
    val lastExitInfo: ApplicationExitInfo?
}
