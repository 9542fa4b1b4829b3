/*
 * Declares a compile-time string constant for the default channel identifier.
 */
package com.labs.merlinbirdid.core

const val DEFAULT_CHANNEL_ID = "default"
