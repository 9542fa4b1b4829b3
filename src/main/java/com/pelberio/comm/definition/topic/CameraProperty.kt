/*
 * Defines camera settings as small data classes. Each one wraps a single field and has a companion
 * pair that turns it into and out of the bytes of a matching CameraProto protobuf message. Numeric
 * settings check their range in init, so an out-of-range value throws IllegalArgumentException
 * whether the object is built directly or decoded by deserialize. Enum settings map one-to-one
 * between a Kotlin enum and the protobuf enum in both directions. Because serialize and
 * deserialize are internal, code outside the module works only with the data classes.
 */
package com.pelberio.comm.definition.topic

/**
 * Acts only as a namespace: it declares no members, and none of the nested classes implements it.
 */
@Suppress("EXPERIMENTAL_API_USAGE")
interface CameraProperty {
    /**
     * The resolution string is passed through as is, with no check of its format in either
     * direction.
     */
    data class ImageResolution(val resolution: String) {

        companion object {
            /**
             * Malformed bytes make parseFrom throw InvalidProtocolBufferException, which reaches
             * the caller unchanged.
             */
            internal fun deserialize(byteArray: ByteArray): ImageResolution {
                return ImageResolution(CameraProto.StillCaptureResolution.parseFrom(byteArray).resolution)
            }

            internal fun serialize(item: ImageResolution): ByteArray {
                return CameraProto.StillCaptureResolution.newBuilder()
                    .setResolution(item.resolution)
                    .build()
                    .toByteArray()
            }
        }
    }

    /**
     * Same pass-through as ImageResolution but for a different protobuf message, so bytes from one
     * type must not be decoded as the other.
     */
    data class VideoRecordResolution(val resolution: String) {

        companion object {
            internal fun deserialize(byteArray: ByteArray): VideoRecordResolution {
                return VideoRecordResolution(CameraProto.VideoRecordResolution.parseFrom(byteArray).resolution)
            }

            internal fun serialize(item: VideoRecordResolution): ByteArray {
                return CameraProto.VideoRecordResolution.newBuilder()
                    .setResolution(item.resolution)
                    .build()
                    .toByteArray()
            }
        }
    }

    /**
     * Unlike the numeric settings below, frameRate has no range check, so zero or negative values
     * are accepted and encoded.
     */
    data class VideoRecordFrameRate(val frameRate: Int) {

        companion object {
            internal fun deserialize(byteArray: ByteArray): VideoRecordFrameRate {
                return VideoRecordFrameRate(CameraProto.VideoRecordFrameRate.parseFrom(byteArray).frameRate)
            }

            internal fun serialize(item: VideoRecordFrameRate): ByteArray {
                return CameraProto.VideoRecordFrameRate.newBuilder()
                    .setFrameRate(item.frameRate)
                    .build()
                    .toByteArray()
            }
        }
    }

    /**
     * The default of 0 lies inside the allowed range, so the no-argument constructor never throws.
     */
    data class ExposureCompensation(
        val value: Int = 0
    ) {
        init {
            // Both bounds are inclusive: -10 and 10 pass, while 11 throws IllegalArgumentException
            // with the message below.
            require(value in -10..10) {
                "value must be within [-10, 10]. Found $value"
            }
        }

        companion object {
            /**
             * Decoding goes through the constructor, so a wire value outside [-10, 10] throws here
             * instead of producing an object.
             */
            internal fun deserialize(byteArray: ByteArray): ExposureCompensation {
                return ExposureCompensation(CameraProto.ExposureCompensationValue.parseFrom(byteArray).value)
            }

            internal fun serialize(item: ExposureCompensation): ByteArray {
                return CameraProto.ExposureCompensationValue.newBuilder()
                    .setValue(item.value)
                    .build()
                    .toByteArray()
            }
        }
    }

    data class AutoExposurePriority(val priority: Priority = Priority.Auto) {

        companion object {
            internal fun deserialize(byteArray: ByteArray): AutoExposurePriority {
                // Translates the wire enum into the Kotlin enum by explicit branches, so numeric
                // values on the wire and ordinals here are independent.
                val priority = when (CameraProto.AutoExposurePriorityParam.parseFrom(byteArray).priority
                    ?: throw KotlinNullPointerException("protoBuf.mode")) {
                    CameraProto.AutoExposurePriorityParam.Priority.Auto -> Priority.Auto
                    CameraProto.AutoExposurePriorityParam.Priority.FixedGain -> Priority.FixedGain
                    CameraProto.AutoExposurePriorityParam.Priority.FixedExposure -> Priority.FixedExposure
                    // A numeric value the protobuf enum does not define arrives as UNRECOGNIZED,
                    // and decoding fails here rather than falling back to a default priority.
                    CameraProto.AutoExposurePriorityParam.Priority.UNRECOGNIZED -> throw NoWhenBranchMatchedException("unrecognized protoBuf.mode")
                }

                return AutoExposurePriority(priority)
            }

            internal fun serialize(item: AutoExposurePriority): ByteArray {
                // This when has no else branch, so adding a Priority constant stops compilation
                // until a branch is added here.
                val priority = when (item.priority) {
                    AutoExposurePriority.Priority.Auto -> CameraProto.AutoExposurePriorityParam.Priority.Auto
                    AutoExposurePriority.Priority.FixedGain -> CameraProto.AutoExposurePriorityParam.Priority.FixedGain
                    AutoExposurePriority.Priority.FixedExposure -> CameraProto.AutoExposurePriorityParam.Priority.FixedExposure
                }

                return CameraProto.AutoExposurePriorityParam.newBuilder()
                    .setPriority(priority)
                    .build()
                    .toByteArray()
            }
        }

        /**
         * Constants are matched to the protobuf enum by explicit branches in the companion, so
         * reordering them does not change what is encoded.
         */
        enum class Priority {
            Auto,
            FixedGain,
            FixedExposure
        }
    }

    data class WhiteBalanceMode(val mode: Mode = Mode.Auto) {

        companion object {
            internal fun deserialize(byteArray: ByteArray): WhiteBalanceMode {
                // Same explicit mapping as AutoExposurePriority; the when must cover every
                // protobuf constant, including UNRECOGNIZED, to compile without an else branch.
                val mode = when (CameraProto.WhiteBalanceModeParams.parseFrom(byteArray).mode
                    ?: throw KotlinNullPointerException("protoBuf.mode")) {
                    CameraProto.WhiteBalanceModeParams.Mode.Manual -> Mode.Manual
                    CameraProto.WhiteBalanceModeParams.Mode.Auto -> Mode.Auto
                    CameraProto.WhiteBalanceModeParams.Mode.Incandescent -> Mode.Incandescent
                    CameraProto.WhiteBalanceModeParams.Mode.Fluorescent -> Mode.Fluorescent
                    CameraProto.WhiteBalanceModeParams.Mode.Daylight -> Mode.Daylight
                    CameraProto.WhiteBalanceModeParams.Mode.Cloudy -> Mode.Cloudy
                    CameraProto.WhiteBalanceModeParams.Mode.Shade -> Mode.Shade
                    // An unknown numeric mode on the wire fails decoding instead of mapping to
                    // Auto.
                    CameraProto.WhiteBalanceModeParams.Mode.UNRECOGNIZED -> throw NoWhenBranchMatchedException("unrecognized protoBuf.mode")
                }
                return WhiteBalanceMode(mode)
            }

            internal fun serialize(item: WhiteBalanceMode): ByteArray {
                // Covers every Mode constant without an else branch, so a new constant forces a
                // matching branch here.
                val mode = when (item.mode) {
                    WhiteBalanceMode.Mode.Manual -> CameraProto.WhiteBalanceModeParams.Mode.Manual
                    WhiteBalanceMode.Mode.Auto -> CameraProto.WhiteBalanceModeParams.Mode.Auto
                    WhiteBalanceMode.Mode.Incandescent -> CameraProto.WhiteBalanceModeParams.Mode.Incandescent
                    WhiteBalanceMode.Mode.Fluorescent -> CameraProto.WhiteBalanceModeParams.Mode.Fluorescent
                    WhiteBalanceMode.Mode.Daylight -> CameraProto.WhiteBalanceModeParams.Mode.Daylight
                    WhiteBalanceMode.Mode.Cloudy -> CameraProto.WhiteBalanceModeParams.Mode.Cloudy
                    WhiteBalanceMode.Mode.Shade -> CameraProto.WhiteBalanceModeParams.Mode.Shade
                }
                return CameraProto.WhiteBalanceModeParams.newBuilder()
                    .setMode(mode)
                    .build()
                    .toByteArray()
            }
        }

        /**
         * Manual is one of the modes; WhiteBalanceManualValue is a separate setting with its own
         * message, and nothing in this code links the two.
         */
        enum class Mode {
            Manual,
            Auto,
            Incandescent,
            Fluorescent,
            Daylight,
            Cloudy,
            Shade
        }
    }

    /**
     * The default of 4600 lies within the checked range of 1000 to 10000.
     */
    data class WhiteBalanceManualValue(val value: Int = 4600) {
        init {
            // Inclusive bounds: 1000 passes and 999 throws. Because proto3 decodes an unset int
            // field as 0, deserializing a message without a value throws here.
            require(value in 1_000..10_000) {
                "value must be within [1000, 10000]. Found $value"
            }
        }

        companion object {
            internal fun deserialize(byteArray: ByteArray): WhiteBalanceManualValue {
                return WhiteBalanceManualValue(CameraProto.WhiteBalanceManualValueParams.parseFrom(byteArray).value)
            }

            internal fun serialize(item: WhiteBalanceManualValue): ByteArray {
                return CameraProto.WhiteBalanceManualValueParams.newBuilder()
                    .setValue(item.value)
                    .build()
                    .toByteArray()
            }
        }
    }

    /**
     * The default of 24 lies within [0, 39].
     */
    data class ManualExposure(
        val value: Int = 24
    ) {
        init {
            // Zero is allowed here, so a message with the field unset decodes to ManualExposure(0)
            // rather than throwing.
            require(value in 0..39) {
                "value must be within [0, 39]. Found $value"
            }
        }

        companion object {
            internal fun deserialize(byteArray: ByteArray): ManualExposure {
                return ManualExposure(CameraProto.ManualExposureValue.parseFrom(byteArray).value)
            }

            internal fun serialize(item: ManualExposure): ByteArray {
                return CameraProto.ManualExposureValue.newBuilder()
                    .setValue(item.value)
                    .build()
                    .toByteArray()
            }
        }
    }

    /**
     * The default of 1 is the lowest allowed value, not 0.
     */
    data class IsoValue(
        val value: Int = 1
    ) {
        init {
            // A message with the value unset decodes as 0, which fails this check, so deserialize
            // throws for such input.
            require(value in 1..100) {
                "value must be within [1, 100]. Found $value"
            }
        }

        companion object {
            internal fun deserialize(byteArray: ByteArray): IsoValue {
                return IsoValue(CameraProto.IsoValueParam.parseFrom(byteArray).value)
            }

            internal fun serialize(item: IsoValue): ByteArray {
                return CameraProto.IsoValueParam.newBuilder()
                    .setValue(item.value)
                    .build()
                    .toByteArray()
            }
        }
    }

    /**
     * Symmetric range around the default of 0; an unset field on the wire decodes as brightness 0.
     */
    data class PictureBrightness(
        val value: Int = 0
    ) {
        init {
            // For example, -30 passes and -31 throws IllegalArgumentException.
            require(value in -30..30) {
                "value must be within [-30, 30]. Found $value"
            }
        }

        companion object {
            internal fun deserialize(byteArray: ByteArray): PictureBrightness {
                return PictureBrightness(CameraProto.PictureBrightnessParams.parseFrom(byteArray).value)
            }

            internal fun serialize(item: PictureBrightness): ByteArray {
                return CameraProto.PictureBrightnessParams.newBuilder()
                    .setValue(item.value)
                    .build()
                    .toByteArray()
            }
        }
    }

    /**
     * The default of 5 lies inside [0, 60]; an unset field on the wire decodes as 0, which is also
     * accepted.
     */
    data class PictureContrast(
        val value: Int = 5
    ) {
        init {
            require(value in 0..60) {
                "value must be within [0, 60]. Found $value"
            }
        }

        companion object {
            internal fun deserialize(byteArray: ByteArray): PictureContrast {
                return PictureContrast(CameraProto.PictureContrastParams.parseFrom(byteArray).value)
            }

            internal fun serialize(item: PictureContrast): ByteArray {
                return CameraProto.PictureContrastParams.newBuilder()
                    .setValue(item.value)
                    .build()
                    .toByteArray()
            }
        }
    }

    /**
     * The default of 220 lies inside [40, 500].
     */
    data class PictureGamma(
        val value: Int = 220
    ) {
        init {
            // The lower bound is 40, so both a decoded unset field (0) and any value from 0 to 39
            // throw here.
            require(value in 40..500) {
                "value must be within [40, 500]. Found $value"
            }
        }

        companion object {
            internal fun deserialize(byteArray: ByteArray): PictureGamma {
                return PictureGamma(CameraProto.PictureGammaParams.parseFrom(byteArray).value)
            }

            internal fun serialize(item: PictureGamma): ByteArray {
                return CameraProto.PictureGammaParams.newBuilder()
                    .setValue(item.value)
                    .build()
                    .toByteArray()
            }
        }
    }

    /**
     * The default of 36 lies inside [0, 100]; 0 is allowed, so an unset field on the wire decodes
     * without error.
     */
    data class PictureSaturation(
        val value: Int = 36
    ) {
        init {
            require(value in 0..100) {
                "value must be within [0, 100]. Found $value"
            }
        }

        companion object {
            internal fun deserialize(byteArray: ByteArray): PictureSaturation {
                return PictureSaturation(CameraProto.PictureSaturationParams.parseFrom(byteArray).value)
            }

            internal fun serialize(item: PictureSaturation): ByteArray {
                return CameraProto.PictureSaturationParams.newBuilder()
                    .setValue(item.value)
                    .build()
                    .toByteArray()
            }
        }
    }

    /**
     * The default of 8 lies inside [1, 40].
     */
    data class PictureSharpness(
        val value: Int = 8
    ) {
        init {
            // The lower bound is 1, so a message with the value unset (read as 0) makes
            // deserialize throw, while 40 is the largest accepted value.
            require(value in 1..40) {
                "value must be within [1, 40]. Found $value"
            }
        }

        companion object {
            internal fun deserialize(byteArray: ByteArray): PictureSharpness {
                return PictureSharpness(CameraProto.PictureSharpnessParams.parseFrom(byteArray).value)
            }

            /**
             * Builds the message straight from the value, which the constructor has already
             * range-checked, so no check is needed before encoding.
             */
            internal fun serialize(item: PictureSharpness): ByteArray {
                return CameraProto.PictureSharpnessParams.newBuilder()
                    .setValue(item.value)
                    .build()
                    .toByteArray()
            }
        }
    }
}
