/*
 * Message body holding a single start or stop command.
 */
package com.pelberio.api.gettingstarted.mqtt.model.publish

import com.pelberio.api.gettingstarted.mqtt.model.MqttMessageBody

data class StreamControl(
        val command: Command
) : MqttMessageBody<StreamControl>(1, false) {
    /**
     * Constant names appear exactly as written when serialized.
     */
    enum class Command {
        start, stop;
    }
}
