/*
 * Negates a boolean, turning a subscribed-on-WiFi flag into its opposite.
 */
package com.pelberio.comm.wifisdk

internal object InvertSubscription : (Boolean) -> Boolean {
    override fun invoke(isSubscribedOnWifi: Boolean): Boolean {
        return !isSubscribedOnWifi
    }
}
