/*
 * Turns an authentication command response into a Completable. Ok completes, Error fails with
 * ErrorRespondedException carrying the responded message.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.sdk.exception.ErrorRespondedException
import com.pelberio.comm.shared.command.Command
import io.reactivex.Completable
import io.reactivex.CompletableSource

internal class AuthenticationResponseMapper() : (Command.Response) -> CompletableSource {

    override fun invoke(socommResponse: Command.Response) =
        if (socommResponse is Command.Response.Ok) {
            Completable.complete()
        } else if (socommResponse is Command.Response.Error) {
            Completable.error(ErrorRespondedException(socommResponse.message))
        } else {
            // Any other response subtype also fails, and the response is named in the
            // IllegalStateException text.
            Completable.error(IllegalStateException("response for authentication was $socommResponse"))
        }
}
