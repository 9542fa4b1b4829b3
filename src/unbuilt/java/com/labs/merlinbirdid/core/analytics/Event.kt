/*
 * Describes one analytics event by its name, parameters and an optional error.
 */
package com.labs.merlinbirdid.core.analytics

data class Event(val name: String, val params: Map<String, Any>, val error: Throwable? = null)
