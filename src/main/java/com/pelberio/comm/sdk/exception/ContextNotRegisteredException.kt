package com.pelberio.comm.sdk.exception

import com.pelberio.comm.definition.SOContext

/**
 * This exception will be thrown, if the context used is not shipped with the SDK, and has not been registered
 * using [SOCommOutsideAPI.registerDynamicContext].
 * You can determine which context is missing by checking the [context] parameter value.
 *
 * @property[context] the context which should be used, but is currently not registered.
 */
class ContextNotRegisteredException(val context: SOContext): IllegalStateException(
        "The context ${context.name} has not been found to be a context provided by the SDK, and is currently not registered.\n" +
                "If you are using a context which is not part of the SDK, please register that context using SOCommOutsideAPI.registerDynamicContext(), before calling connect."
)
