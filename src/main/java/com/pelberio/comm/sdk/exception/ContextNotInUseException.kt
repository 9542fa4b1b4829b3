package com.pelberio.comm.sdk.exception

import com.pelberio.comm.definition.Topic

/**
 * This exception is thrown if a [Topic] is used, and no context is in use,
 * which offers that specific [Topic].
 */
class ContextNotInUseException(topic: Topic<*>): IllegalStateException(
        "No context available providing the requested topic. Are you currently using a context which includes the topic '$topic'? Check 'availableContexts' to get the set of currently used contexts."
)
