/*
 * Log levels in lowercase, whose declared order sets their ordinal and compareTo.
 */
package com.pelberio.api.gettingstarted.mqtt.model.subscribe

enum class LogLevel { none, fatal, error, warning, debug, info, trace }
