/*
 * Defines the outbound installation status topic, marked reliable, and converts its Data to and
 * from DeploymentProto.InstallationStatusData bytes. Data checks itself when it is constructed.
 * Statuses built by callers and statuses rebuilt by deserialize therefore pass the same progress
 * and step checks. serialize maps each Kotlin enum one-to-one onto its proto enum, and deserialize
 * maps back. A missing progress travels as 101 and a missing message as an unset field.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicOut

/**
 * Serialization / deserialization for the installation status topic.
 */
object InstallationStatus : TopicOut<InstallationStatus.Data>("/deployment/out/installationStatus", reliable = true) {

    /**
     * Installation status data. The meaning of the fields should be self-explanatory.
     */
    data class Data(
        val task: InstallationTask,
        val step: String,
        val state: InstallationState,
        val progress: Int?,
        val message: String?,
    ) {
        /**
         * Task and state are mirrored one-to-one by proto enums. Adding a constant here makes
         * serialize's exhaustive when fail to compile until a proto value is mapped.
         */
        enum class InstallationTask {
            InstallApp,
            UninstallApp,
            InstallOs,
        }

        enum class InstallationState {
            Failed,
            InProgress,
            Success,
        }

        /**
         * These are the only strings the init block accepts for step, and any step is accepted
         * with any task.
         */
        object InstallStep {
            const val APPLICATION_FILE_COPY = "APPLICATION_FILE_COPY"
            const val APPLICATION_VERIFICATION = "APPLICATION_VERIFICATION"
            const val APPLICATION_INSTALLATION = "APPLICATION_INSTALLATION"

            const val APPLICATION_UNINSTALL = "APPLICATION_UNINSTALL"

            const val OS_PACKAGE_COPY = "OS_PACKAGE_COPY"
            const val OS_PACKAGE_DECOMPRESSION = "OS_PACKAGE_DECOMPRESSION"
            const val OS_PACKAGE_CONFIGURATION_VERIFICATION = "OS_PACKAGE_CONFIGURATION_VERIFICATION"
            const val OS_UPDATE_INSTALLATION = "OS_UPDATE_INSTALLATION"
            const val OS_UPDATE_REBOOT = "OS_UPDATE_REBOOT"
        }

        /**
         * This runs for every Data, including those built by deserialize, so bad wire values
         * surface there as IllegalArgumentException. For example, progress 100 passes, 150 is
         * rejected, and 101 never reaches here because deserialize turns it into null.
         */
        init {
            if (progress != null) {
                require(progress in 0..100) { "progress must be within [0, 100]. Found $progress" }
            }

            val steps = listOf(
                InstallStep.APPLICATION_FILE_COPY,
                InstallStep.APPLICATION_VERIFICATION,
                InstallStep.APPLICATION_INSTALLATION,
                InstallStep.APPLICATION_UNINSTALL,
                InstallStep.OS_PACKAGE_COPY,
                InstallStep.OS_PACKAGE_DECOMPRESSION,
                InstallStep.OS_PACKAGE_CONFIGURATION_VERIFICATION,
                InstallStep.OS_UPDATE_INSTALLATION,
                InstallStep.OS_UPDATE_REBOOT,
            )
            // The match is exact and case-sensitive against the nine constants.
            require(step in steps) { "step must be one of ${steps.joinToString()}. Found $step." }
        }
    }

    /**
     * Parses the bytes and rebuilds a validated Data, turning a wire progress of 101 into null and
     * a blank message into null.
     */
    override fun deserialize(byteArray: ByteArray): Data {
        val item = DeploymentProto.InstallationStatusData.parseFrom(byteArray)
        return Data(
            task = when (item.task ?: throw KotlinNullPointerException("item.task")) {
                DeploymentProto.InstallationStatusData.Task.InstallApp -> Data.InstallationTask.InstallApp
                DeploymentProto.InstallationStatusData.Task.UninstallApp -> Data.InstallationTask.UninstallApp
                DeploymentProto.InstallationStatusData.Task.InstallOs -> Data.InstallationTask.InstallOs
                // UNRECOGNIZED stands for a numeric enum value with no matching constant, and such
                // a status is rejected rather than guessed.
                DeploymentProto.InstallationStatusData.Task.UNRECOGNIZED -> throw NoWhenBranchMatchedException(
                    "unrecognized item.task"
                )
            },
            step = item.step,
            state = when (item.state ?: throw KotlinNullPointerException("item.state")) {
                DeploymentProto.InstallationStatusData.State.Failed -> Data.InstallationState.Failed
                DeploymentProto.InstallationStatusData.State.InProgress -> Data.InstallationState.InProgress
                DeploymentProto.InstallationStatusData.State.Success -> Data.InstallationState.Success
                DeploymentProto.InstallationStatusData.State.UNRECOGNIZED -> throw NoWhenBranchMatchedException(
                    "unrecognized item.state"
                )
            },
            progress = if (item.progress == 101) null else item.progress,
            message = item.message.takeUnless { it.isNullOrBlank() },
        )
    }

    /**
     * The item has already passed its init checks, so progress is null or within 0..100 and cannot
     * collide with the 101 marker.
     */
    override fun serialize(item: Data): ByteArray {
        val protoBuf = DeploymentProto.InstallationStatusData.newBuilder()
            .setTask(
                when (item.task) {
                    Data.InstallationTask.InstallApp -> DeploymentProto.InstallationStatusData.Task.InstallApp
                    Data.InstallationTask.UninstallApp -> DeploymentProto.InstallationStatusData.Task.UninstallApp
                    Data.InstallationTask.InstallOs -> DeploymentProto.InstallationStatusData.Task.InstallOs
                }
            )
            .setStep(item.step)
            .setState(
                when (item.state) {
                    Data.InstallationState.Failed -> DeploymentProto.InstallationStatusData.State.Failed
                    Data.InstallationState.InProgress -> DeploymentProto.InstallationStatusData.State.InProgress
                    Data.InstallationState.Success -> DeploymentProto.InstallationStatusData.State.Success
                }
            )
            .apply {
                // 101 marks an unknown progress on the wire
                if (item.progress != null) setProgress(item.progress)
                else setProgress(101)
                // A null message leaves the field unset. Because deserialize maps a blank message
                // to null, an empty string also comes back as null.
                if (item.message != null) setMessage(item.message)
            }
            .build()
        return protoBuf.toByteArray()
    }
}
