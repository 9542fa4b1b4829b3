/*
 * Error callback for a failed Wi-Fi switch; it logs a warning without the throwable's details.
 */
package com.pelberio.comm.sdk

internal class LogWifiSwitchFailureLambda(private val api: DefaultSOCommOutsideAPI) :
    Function1<Throwable, Unit> {

    // ------------- Invoke Method ----------------

    override fun invoke(error: Throwable) {
        api.logger.w("SDK", "switching to wifi failed")
    }
}
