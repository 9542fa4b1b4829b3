/*
 * Carries a uuid, a granted or denied access result, and API device and version strings.
 */
package com.pelberio.api.gettingstarted.mqtt.model.subscribe

data class Access(
    val uuid: String,
    val access: Type,
    val api_device: String,
    val api_version: String
) {
    enum class Type {
        granted,
        denied
    }
}
