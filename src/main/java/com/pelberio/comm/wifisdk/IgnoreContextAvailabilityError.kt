/*
 * Error consumer that discards any Throwable it receives.
 */
package com.pelberio.comm.wifisdk

internal object IgnoreContextAvailabilityError : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
    }
}
