package com.pelberio.comm.sdk.exception

import com.pelberio.comm.definition.SOContext

/**
 * This exception will be thrown, if the desired context to be used is currently not available.
 * You can then retrieve the set of available contexts using SOCommOutsideAPI.availableContexts
 *
 * @property[context] the context which should be used, but is currently not available.
 */
class ContextNotAvailableException(val context: SOContext): IllegalStateException(
        "The context ${context.name} is currently not available.\n" +
                "Check SOCommOutsideAPI.availableContexts to get the currently available contexts.\n" +
                "Furthermore, check whether you are using an API key which authorizes you to use that context."
)
