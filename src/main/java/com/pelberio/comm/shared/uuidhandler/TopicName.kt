/*
 * Wraps a topic name String in its own type, unboxed where possible.
 */
package com.pelberio.comm.shared.uuidhandler

@JvmInline
value class TopicName(val value: String)
