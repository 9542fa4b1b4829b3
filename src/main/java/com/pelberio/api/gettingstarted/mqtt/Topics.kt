/*
 * Builds MQTT topic strings of the form service/way/name from enum entries. Every Subscribe entry
 * uses the out direction and every Publish entry uses the in direction. The private SERVICE and
 * WAY enums print their lowercase serialized form, so CAMERA_NEW_PICTURE becomes
 * "camera/out/newPicture". The rxPublish and rxSubscribe extensions pass these strings to the Paho
 * client through toString().
 */
package com.pelberio.api.gettingstarted.mqtt

object Topics {

    /**
     * Topics this client subscribes to. Each entry pairs a service with WAY.OUT and a topic name.
     */
    enum class Subscribe(
        private val service: SERVICE,
        private val way: WAY,
        private val topic: String
    ) {
        SYSTEM_ACCESS(SERVICE.SYSTEM, WAY.OUT, "access"),
        SYSTEM_STATUS(SERVICE.SYSTEM, WAY.OUT, "status"),
        ACC_VALUE(SERVICE.SYSTEM, WAY.OUT, "accelerometerValue"),
        SHUTDOWN_INFO(SERVICE.SYSTEM, WAY.OUT, "shutdownInfo"),
        CAMERA_STATUS(SERVICE.CAMERA, WAY.OUT, "cameraStatus"),
        CAMERA_NEW_PICTURE(SERVICE.CAMERA, WAY.OUT, "newPicture"),
        LIST_PICTURES(SERVICE.CAMERA, WAY.OUT, "pictureList"),
        GET_PICTURE(SERVICE.CAMERA, WAY.OUT, "requestedPicture"),
        STREAM_STATUS(SERVICE.STREAM, WAY.OUT, "streamStatus");

        /**
         * Depends on the SERVICE and WAY toString overrides. Without them the template would
         * insert constant names such as SYSTEM and OUT. For example, SYSTEM_STATUS gives
         * "system/out/status".
         */
        override fun toString() = "$service/$way/$topic"
    }

    /**
     * Topics this client publishes to. Each entry pairs a service with WAY.IN.
     */
    enum class Publish(
        private val service: SERVICE,
        private val way: WAY,
        private val topic: String
    ) {
        CONNECT_CLIENT(SERVICE.SYSTEM, WAY.IN, "connectClient"),
        DISCONNECT_CLIENT(SERVICE.SYSTEM, WAY.IN, "disconnectClient"),
        SET_TIME(SERVICE.SYSTEM, WAY.IN, "setTime"),
        SET_VOLUME(SERVICE.SYSTEM, WAY.IN, "setVolume"),
        SET_ACC_INTERVAL(SERVICE.SYSTEM, WAY.IN, "setAccInterval"),

        SET_CAPTURE_MODE(SERVICE.CAMERA, WAY.IN, "setCaptureMode"),
        SET_IMAGE_STABILIZER(SERVICE.CAMERA, WAY.IN, "setImageStabilizer"),
        SET_AUTO_FOCUS_MODE(SERVICE.CAMERA, WAY.IN, "setAutoFocusMode"),
        SET_CONTINUOUS_AUTO_FOCUS(SERVICE.CAMERA, WAY.IN, "setContinuousAF"),
        SET_IMAGE_ORIENTATION(SERVICE.CAMERA, WAY.IN, "setImageOrientation"),
        SET_EXPOSURE_MODE(SERVICE.CAMERA, WAY.IN, "setExposureMode"),
        SET_WHITE_BALANCE(SERVICE.CAMERA, WAY.IN, "setWhiteBalance"),
        SET_PICTURE_QUALITY(SERVICE.CAMERA, WAY.IN, "setPictureQuality"),
        SET_IMAGE_ATTRIBUTES(SERVICE.CAMERA, WAY.IN, "setImageAttributes"),
        ONE_PUSH_AF(SERVICE.CAMERA, WAY.IN, "triggerOnePushAF"),
        REQ_PICTURE(SERVICE.CAMERA, WAY.IN, "requestPicture"),
        TAKE_PICTURE(SERVICE.CAMERA, WAY.IN, "takePicture"),
        RECEIVED_PICTURE(SERVICE.CAMERA, WAY.IN, "receivedPicture"),
        DELETE_PICTURES(SERVICE.CAMERA, WAY.IN, "deletePictures"),

        CONTROL_STREAM(SERVICE.STREAM, WAY.IN, "controlStream"),
        SET_STREAMING_PARAMETERS(SERVICE.STREAM, WAY.IN, "setStreamingParameters");

        /**
         * Same joining rule as Subscribe. For example, SET_TIME gives "system/in/setTime" and
         * CONTROL_STREAM gives "stream/in/controlStream".
         */
        override fun toString() = "$service/$way/$topic"
    }

    /**
     * Private to Topics, so only the two public enums can use it. The serialized value, not the
     * constant name, reaches the topic string.
     */
    private enum class SERVICE(private val serialized: String) {
        SYSTEM("system"), CAMERA("camera"), STREAM("stream");

        override fun toString() = serialized
    }

    /**
     * The direction segment of every topic. OUT is used for subscriptions and IN for publications.
     */
    private enum class WAY(private val serialized: String) {
        IN("in"), OUT("out");

        override fun toString() = serialized
    }
}
