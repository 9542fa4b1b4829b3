/*
 * Error-resumption function for a credentials Single. A NoSuchElementException is replaced by an
 * IllegalStateException that says the credentials were empty in sendFile(). Any other error is
 * passed on unchanged.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.WifiCredentials

import io.reactivex.Single
import io.reactivex.SingleSource

import java.util.NoSuchElementException

internal object CredentialsErrorMapper: (Throwable) -> SingleSource<out WifiCredentials> {
    override fun invoke(throwable: Throwable): SingleSource<out WifiCredentials> =
        when(throwable) {
            is NoSuchElementException ->
                Single.error(IllegalStateException("getWifiCredentials() was empty in sendFile()"))
            else ->
                Single.error(throwable)
        }
}
