/*
 * Describes one autofocus setting: a focus position that defaults to 0,0, adjacent scanning that
 * defaults to Auto, and a scan range that defaults to entire. It passes 1 and false to its
 * MqttMessageBody base. Gson reads and writes adjacent_scan and scan_range, while the position
 * fields keep their own property names.
 */
package com.pelberio.api.gettingstarted.mqtt.model.subscribe

import com.google.gson.annotations.SerializedName
import com.pelberio.api.gettingstarted.mqtt.model.MqttMessageBody
import com.pelberio.api.gettingstarted.mqtt.model.enums.OnOffAuto

data class AutoFocusMode(
    val position_x: Int = 0,
    val position_y: Int = 0,

    @SerializedName("adjacent_scan")
    val adjacentScan: OnOffAuto = OnOffAuto.Auto,

    @SerializedName("scan_range")
    val scanRange: ScanRange = ScanRange.entire
) : MqttMessageBody<AutoFocusMode>(1, false) {

    enum class ScanRange {
        infinite,
        entire,
        macro
    }
}
