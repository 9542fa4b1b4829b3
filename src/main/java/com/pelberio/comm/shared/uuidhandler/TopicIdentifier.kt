/*
 * Wraps a topic identifier String in its own type, unboxed where possible.
 */
package com.pelberio.comm.shared.uuidhandler

@JvmInline
value class TopicIdentifier(val value: String)
