/*
 * Holds one value class per steering setting, each wrapping a single field, with internal
 * companion serialize and deserialize functions that go through the matching SystemSteeringProto
 * message. Range checks sit in init blocks. They therefore run both when a caller builds a value
 * and when deserialize rebuilds one from bytes, so an out-of-range payload throws
 * IllegalArgumentException instead of producing an object. AppearanceLevel instead maps explicitly
 * between a local enum and the proto enum.
 */
package com.pelberio.comm.definition.topic

import kotlin.KotlinNullPointerException
import kotlin.NoWhenBranchMatchedException

interface SystemSteeringProperty {

    //region Brightness Level
    data class BrightnessLevel constructor(val brightnessLevel: Int) {

        companion object {
            internal fun serialize(item: BrightnessLevel): ByteArray = SystemSteeringProto.BrightnessLevel
                .newBuilder()
                .setBrightnessLevel(item.brightnessLevel)
                .build()
                .toByteArray()

            /**
             * The proto getter returns whatever number arrived, and the constructor below then
             * checks it; a payload holding 6 throws here.
             */
            internal fun deserialize(byteArray: ByteArray): BrightnessLevel {
                val item = SystemSteeringProto.BrightnessLevel.parseFrom(byteArray)
                return BrightnessLevel(item.brightnessLevel)
            }
        }

        init {
            // Both bounds are inclusive: 0 and 5 pass, while -1 and 6 fail.
            require(brightnessLevel in 0..5) {
                "brightnessLevel must be within [0, 5]. Found $brightnessLevel"
            }
        }
    }
    //endregion

    //region Turn_off_time
    data class TurnOffTime constructor(val turnOffTime: Int) {

        companion object {
            internal fun serialize(item: TurnOffTime): ByteArray = SystemSteeringProto.TurnOffTime
                .newBuilder()
                .setTurnOffTime(item.turnOffTime)
                .build()
                .toByteArray()

            internal fun deserialize(byteArray: ByteArray): TurnOffTime {
                val item = SystemSteeringProto.TurnOffTime.parseFrom(byteArray)
                return TurnOffTime(item.turnOffTime)
            }
        }

        init {
            // Inclusive range: 10 and 65536 pass, 9 and 65537 throw.
            require(turnOffTime in 10..65536) {
                "turnOffTime must be within [10, 65536]. Found $turnOffTime"
            }
        }
    }
    //endregion

    //region Standby Time
    data class StandbyTime constructor(val standbyTime: Int) {

        companion object {
            internal fun serialize(item: StandbyTime): ByteArray = SystemSteeringProto.StandbyTime
                .newBuilder()
                .setStandbyTime(item.standbyTime)
                .build()
                .toByteArray()

            internal fun deserialize(byteArray: ByteArray): StandbyTime {
                val item = SystemSteeringProto.StandbyTime.parseFrom(byteArray)
                return StandbyTime(item.standbyTime)
            }
        }

        init {
            // Inclusive range: 10 and 15360 pass, 9 and 15361 throw.
            require(standbyTime in 10..15360) {
                "standbyTime must be within [10, 15360]. Found $standbyTime"
            }
        }
    }
    //endregion

    //region Display Sleep Time
    data class DisplaySleepTime constructor(val displaySleepTime: Int) {

        companion object {
            internal fun serialize(item: DisplaySleepTime): ByteArray = SystemSteeringProto.DisplaySleepTime
                .newBuilder()
                .setDisplaySleepTime(item.displaySleepTime)
                .build()
                .toByteArray()

            /**
             * DisplaySleepTime has no init check, so any Int, including zero or a negative one,
             * round-trips unchanged.
             */
            internal fun deserialize(byteArray: ByteArray): DisplaySleepTime {
                val item = SystemSteeringProto.DisplaySleepTime.parseFrom(byteArray)
                return DisplaySleepTime(item.displaySleepTime)
            }
        }
    }
    //endregion

    //region Appearance Level
    data class AppearanceLevel constructor(val appearance: Level = Level.Medium) {
        /**
         * Values are matched to the proto enum by explicit when branches, not by ordinal, so
         * reordering these entries does not change the wire value.
         */
        enum class Level {
            Small,
            Medium,
            Large,
        }

        companion object {
            internal fun serialize(item: AppearanceLevel): ByteArray = SystemSteeringProto.AppearanceLevel
                .newBuilder()
                .setAppearance(
                    when (item.appearance) {
                        // The when has no else branch, so adding a Level entry without a branch
                        // here stops the code from compiling.
                        Level.Small -> SystemSteeringProto.AppearanceLevel.Level.Small
                        Level.Medium -> SystemSteeringProto.AppearanceLevel.Level.Medium
                        Level.Large -> SystemSteeringProto.AppearanceLevel.Level.Large
                    }
                )
                .build()
                .toByteArray()

            internal fun deserialize(byteArray: ByteArray): AppearanceLevel {
                val item = SystemSteeringProto.AppearanceLevel.parseFrom(byteArray)
                return AppearanceLevel(
                    when (item.appearance) {
                        // The generated getter is a Java platform type, so null is listed to make
                        // the when exhaustive; it throws KotlinNullPointerException.
                        null -> throw KotlinNullPointerException("item.appearance")
                        SystemSteeringProto.AppearanceLevel.Level.Small -> Level.Small
                        SystemSteeringProto.AppearanceLevel.Level.Medium -> Level.Medium
                        SystemSteeringProto.AppearanceLevel.Level.Large -> Level.Large
                        // Generated proto enums report wire numbers unknown to this build as
                        // UNRECOGNIZED; this throws rather than falling back to Medium.
                        SystemSteeringProto.AppearanceLevel.Level.UNRECOGNIZED -> throw NoWhenBranchMatchedException("unrecognized item.appearance")
                    }
                )
            }
        }
    }
    //endregion
}
