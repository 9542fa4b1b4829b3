package com.labs.merlinbirdid.util

import android.app.Application
import android.os.Build
import java.io.File

object ProcessHelper {

    /**
     * Whether this is the app's main process. Processes the manifest declares with a name of
     * their own (":service") carry a colon in their process name; the main one does not.
     */
    fun isMainAppProcess(): Boolean = !currentProcessName().contains(':')

    private fun currentProcessName(): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName()
        else File("/proc/self/cmdline").readText().trimEnd('\u0000')
}
