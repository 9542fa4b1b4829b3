/*
 * Wraps a UUID in a data class, so equality and hashing follow the wrapped value.
 */
package com.pelberio.comm.definition

import java.util.UUID

data class ClientIdentifier(val value: UUID)
