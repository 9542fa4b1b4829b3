/*
 * Three-part version number; omitted parts default to zero, so Version() equals 0.0.0.
 */
package com.pelberio.api.gettingstarted.mqtt.model.enums

data class Version(val major: Int = 0, val minor: Int = 0, val micro: Int = 0)
