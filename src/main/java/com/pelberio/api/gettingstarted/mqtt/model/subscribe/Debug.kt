package com.pelberio.api.gettingstarted.mqtt.model.subscribe

/**
 * By default nothing is logged (none), across all sources.
 */
data class Debug(
    val level: LogLevel = LogLevel.none,
    val listenTo: ListenTo = ListenTo.all
) {
    enum class ListenTo {
        all, // all logs
        api,
        cam, // camera
        db, // database
        sch, // scheduler
        pic, // picture
        sys // System
    }
}
