/*
 * Carries a list of pictures, each an id plus a transmitted flag.
 */
package com.pelberio.api.gettingstarted.mqtt.model.subscribe

data class PictureList(
    val pictures: List<Picture>,
) {
    data class Picture(
        val id: String,
        val transmitted: Boolean,
    )
}
