/*
 * Declares the fixed set of communication contexts, each pairing a name and a connection type with
 * the topics a device accepts (inTopics), publishes (outTopics) and, over Wi‑Fi only, transfers as
 * files (fileTopics). SOContext is the shared base: its constructor check rejects file topics on
 * any context whose connection type is not WIFI, so every nested object is validated when it is
 * first initialized. Fifteen internal singleton objects hold the concrete topic lists, and several
 * come in BLE and WIFI pairs where the WIFI form extends the BLE one. The companion gathers all
 * fifteen into ALL_CONTEXTS for code that has to walk every context.
 */
package com.pelberio.comm.definition

import com.pelberio.comm.definition.topic.AppearanceLevelStatus
import com.pelberio.comm.definition.topic.AutoExposurePriorityStatus
import com.pelberio.comm.definition.topic.BrightnessLevelStatus
import com.pelberio.comm.definition.topic.ConfigureCorrectedCropPicture
import com.pelberio.comm.definition.topic.ConfigureKeyActionProcedure
import com.pelberio.comm.definition.topic.CorrectedCropPicture
import com.pelberio.comm.definition.topic.DeviceNameStatus
import com.pelberio.comm.definition.topic.DeviceTimeZoneStatus
import com.pelberio.comm.definition.topic.DisplayResolutionStatus
import com.pelberio.comm.definition.topic.DisplaySleepTimeStatus
import com.pelberio.comm.definition.topic.DistanceOfObjectStatus
import com.pelberio.comm.definition.topic.ExposureCompensationStatus
import com.pelberio.comm.definition.topic.FocusShiftCameraStatus
import com.pelberio.comm.definition.topic.GetDisplayResolution
import com.pelberio.comm.definition.topic.GetDistanceOfObject
import com.pelberio.comm.definition.topic.GetFocusShiftCamera
import com.pelberio.comm.definition.topic.InstallApp
import com.pelberio.comm.definition.topic.InstallComponent
import com.pelberio.comm.definition.topic.InstallOsUpdate
import com.pelberio.comm.definition.topic.InstallationStatus
import com.pelberio.comm.definition.topic.IsoValueStatus
import com.pelberio.comm.definition.topic.KeyEvent
import com.pelberio.comm.definition.topic.LiveStreamStatus
import com.pelberio.comm.definition.topic.LogFile
import com.pelberio.comm.definition.topic.LogLevelStatus
import com.pelberio.comm.definition.topic.ManualExposureStatus
import com.pelberio.comm.definition.topic.Picture
import com.pelberio.comm.definition.topic.PictureBrightnessStatus
import com.pelberio.comm.definition.topic.PictureContrastStatus
import com.pelberio.comm.definition.topic.PictureGammaStatus
import com.pelberio.comm.definition.topic.PictureList
import com.pelberio.comm.definition.topic.PictureSaturationStatus
import com.pelberio.comm.definition.topic.PictureSharpnessStatus
import com.pelberio.comm.definition.topic.PictureThumbnail
import com.pelberio.comm.definition.topic.ReceivedPicture
import com.pelberio.comm.definition.topic.ReceivedVideo
import com.pelberio.comm.definition.topic.RegisterKeyListener
import com.pelberio.comm.definition.topic.RenderPixelGraphic
import com.pelberio.comm.definition.topic.RenderText
import com.pelberio.comm.definition.topic.RequestLog
import com.pelberio.comm.definition.topic.RequestPictureThumbnails
import com.pelberio.comm.definition.topic.RequestPictures
import com.pelberio.comm.definition.topic.RequestVideoThumbnails
import com.pelberio.comm.definition.topic.RequestVideos
import com.pelberio.comm.definition.topic.ResetDevice
import com.pelberio.comm.definition.topic.SetAppearanceLevel
import com.pelberio.comm.definition.topic.SetAutoExposurePriority
import com.pelberio.comm.definition.topic.SetBrightnessLevel
import com.pelberio.comm.definition.topic.SetDeviceName
import com.pelberio.comm.definition.topic.SetDeviceTimeZone
import com.pelberio.comm.definition.topic.SetDisplaySleepTime
import com.pelberio.comm.definition.topic.SetExposureCompensation
import com.pelberio.comm.definition.topic.SetIsoValue
import com.pelberio.comm.definition.topic.SetLiveStreamSettings
import com.pelberio.comm.definition.topic.SetLogLevel
import com.pelberio.comm.definition.topic.SetManualExposure
import com.pelberio.comm.definition.topic.SetPictureBrightness
import com.pelberio.comm.definition.topic.SetPictureContrast
import com.pelberio.comm.definition.topic.SetPictureGamma
import com.pelberio.comm.definition.topic.SetPictureSaturation
import com.pelberio.comm.definition.topic.SetPictureSharpness
import com.pelberio.comm.definition.topic.SetStandbyTime
import com.pelberio.comm.definition.topic.SetTurnOffTime
import com.pelberio.comm.definition.topic.SetVideoRecordFrameRate
import com.pelberio.comm.definition.topic.SetVideoRecordResolution
import com.pelberio.comm.definition.topic.SetWhiteBalanceManualValue
import com.pelberio.comm.definition.topic.SetWhiteBalanceMode
import com.pelberio.comm.definition.topic.SoftwareStatus
import com.pelberio.comm.definition.topic.StandbyTimeStatus
import com.pelberio.comm.definition.topic.StartLiveVideoStreaming
import com.pelberio.comm.definition.topic.StopLiveVideoStreaming
import com.pelberio.comm.definition.topic.StorageStatus
import com.pelberio.comm.definition.topic.SystemStatus
import com.pelberio.comm.definition.topic.TurnOffTimeStatus
import com.pelberio.comm.definition.topic.UninstallApp
import com.pelberio.comm.definition.topic.UnregisterKeyListener
import com.pelberio.comm.definition.topic.UploadAppPackage
import com.pelberio.comm.definition.topic.UploadOsUpdate
import com.pelberio.comm.definition.topic.Video
import com.pelberio.comm.definition.topic.VideoList
import com.pelberio.comm.definition.topic.VideoRecordFrameRateStatus
import com.pelberio.comm.definition.topic.VideoRecordResolutionStatus
import com.pelberio.comm.definition.topic.VideoThumbnail
import com.pelberio.comm.definition.topic.WhiteBalanceManualValueStatus
import com.pelberio.comm.definition.topic.WhiteBalanceModeStatus

/**
 * Base for a named group of topics; the topic collections are held as Iterables, so a context may
 * list the same topic object that another context also lists, and the class itself does not check
 * for duplicates within or across lists.
 */
abstract class SOContext(
    val name: String,
    val connectionType: ConnectionType,
    val inTopics: Iterable<TopicIn<*>>,
    val outTopics: Iterable<TopicOut<*>>,
    val fileTopics: Iterable<FileTopic> = listOf()
) {

    /**
     * Runs once per context instance, before any nested object can be used, so a misdeclared
     * context fails at initialization instead of at first transfer.
     */
    init {
        // Only checks whether the collection yields at least one element: an empty fileTopics
        // passes for any connection type, and WIFI contexts are never checked. For example, a BLE
        // context with fileTopics = listOf(Picture) throws, while PictureContext with the same
        // list passes because it is WIFI.
        if (connectionType != ConnectionType.WIFI && fileTopics.iterator().hasNext()) {
            // The message names the context, its connection type and its file topics so the
            // failing declaration can be found directly; because this runs in an object's
            // initializer, the failure surfaces where that object is first touched.
            throw IllegalArgumentException(
                "Declaration of fileTopics is only allowed on contexts with "
                        + "ConnectionType.WIFI. $name has connectionType $connectionType and "
                        + "fileTopics $fileTopics"
            )
        }
    }

    /**
     * Read-mostly system context over BLE; its only input is the time zone setting, and its
     * outputs are a subset of SystemSteeringContext's outputs.
     */
    internal object SystemContext : SOContext(
        name = "SystemContext",
        connectionType = ConnectionType.BLE,
        inTopics = listOf(
            SetDeviceTimeZone
        ),
        outTopics = listOf(
            SystemStatus,
            DeviceNameStatus,
            DeviceTimeZoneStatus
        )
    )

    /**
     * BLE context for changing device-wide settings and resetting the device; it repeats
     * SetDeviceTimeZone and every SystemContext output, so the same topic objects appear in both
     * contexts.
     */
    internal object SystemSteeringContext : SOContext(
        name = "SystemSteeringContext",
        connectionType = ConnectionType.BLE,
        inTopics = listOf(
            SetDeviceName,
            SetDisplaySleepTime,
            SetStandbyTime,
            SetTurnOffTime,
            SetDeviceTimeZone,
            ResetDevice
        ),
        outTopics = listOf(
            SystemStatus,
            StorageStatus,
            DisplaySleepTimeStatus,
            StandbyTimeStatus,
            TurnOffTimeStatus,
            DeviceNameStatus,
            DeviceTimeZoneStatus
        )
    )

    internal object DisplayContext : SOContext(
        name = "DisplayContext",
        connectionType = ConnectionType.BLE,
        inTopics = listOf(SetAppearanceLevel),
        outTopics = listOf(AppearanceLevelStatus)
    )

    internal object BrightnessControllerContext : SOContext(
        name = "BrightnessControllerContext",
        connectionType = ConnectionType.BLE,
        inTopics = listOf(SetBrightnessLevel),
        outTopics = listOf(BrightnessLevelStatus)
    )

    /**
     * BLE counterpart of PictureContext: it can list pictures and send thumbnails but declares no
     * file topics, as the constructor check requires for BLE.
     */
    internal object PicturePreviewContext : SOContext(
        name = "PicturePreviewContext",
        connectionType = ConnectionType.BLE,
        inTopics = listOf(RequestPictureThumbnails),
        outTopics = listOf(PictureList, PictureThumbnail)
    )

    /**
     * WIFI superset of PicturePreviewContext that adds full picture requests, a received
     * acknowledgement topic and the Picture file topic, which is allowed only because the
     * connection type is WIFI.
     */
    internal object PictureContext : SOContext(
        name = "PictureContext",
        connectionType = ConnectionType.WIFI,
        inTopics = listOf(
            RequestPictureThumbnails,
            RequestPictures,
            ReceivedPicture
        ),
        outTopics = listOf(PictureList, PictureThumbnail),
        fileTopics = listOf(Picture)
    )

    /**
     * BLE counterpart of VideoContext, mirroring the picture pair: thumbnails and lists only, with
     * no file topics.
     */
    internal object VideoPreviewContext : SOContext(
        name = "VideoPreviewContext",
        connectionType = ConnectionType.BLE,
        inTopics = listOf(RequestVideoThumbnails),
        outTopics = listOf(VideoList, VideoThumbnail)
    )

    /**
     * WIFI superset of VideoPreviewContext that adds full video requests, the ReceivedVideo topic
     * and the Video file topic.
     */
    internal object VideoContext : SOContext(
        name = "VideoContext",
        connectionType = ConnectionType.WIFI,
        inTopics = listOf(
            RequestVideoThumbnails,
            RequestVideos,
            ReceivedVideo
        ),
        outTopics = listOf(VideoList, VideoThumbnail),
        fileTopics = listOf(Video)
    )

    /**
     * WIFI form of the open API; compared with OpenAPIContextBLE it adds crop-picture
     * configuration, pixel graphic rendering, live stream start and stop, and the
     * CorrectedCropPicture file topic, while its output topics are the same four.
     */
    internal object OpenAPIContext : SOContext(
        name = "OpenAPIContext",
        connectionType = ConnectionType.WIFI,
        inTopics = listOf(
            ConfigureKeyActionProcedure,
            RegisterKeyListener,
            UnregisterKeyListener,
            GetFocusShiftCamera,
            GetDistanceOfObject,
            GetDisplayResolution,
            RenderText,
            ConfigureCorrectedCropPicture,
            RenderPixelGraphic,
            StartLiveVideoStreaming,
            StopLiveVideoStreaming
        ),
        outTopics = listOf(
            KeyEvent,
            FocusShiftCameraStatus,
            DisplayResolutionStatus,
            DistanceOfObjectStatus
        ),
        fileTopics = listOf(CorrectedCropPicture)
    )

    /**
     * BLE form of the open API, limited to the first seven inputs of OpenAPIContext; it cannot
     * carry CorrectedCropPicture because a BLE context with file topics would throw in the
     * constructor check.
     */
    internal object OpenAPIContextBLE : SOContext(
        name = "OpenAPIContextBLE",
        connectionType = ConnectionType.BLE,
        inTopics = listOf(
            ConfigureKeyActionProcedure,
            RegisterKeyListener,
            UnregisterKeyListener,
            GetFocusShiftCamera,
            GetDistanceOfObject,
            GetDisplayResolution,
            RenderText
        ),
        outTopics = listOf(
            KeyEvent,
            FocusShiftCameraStatus,
            DisplayResolutionStatus,
            DistanceOfObjectStatus
        )
    )

    /**
     * Each of the thirteen camera settings has a Set input and a matching Status output, listed in
     * the same order in both lists.
     */
    internal object CameraSettingsContext : SOContext(
        name = "CameraSettingsContext",
        connectionType = ConnectionType.BLE,
        inTopics = listOf(
            SetAutoExposurePriority,
            SetWhiteBalanceMode,
            SetWhiteBalanceManualValue,
            SetVideoRecordFrameRate,
            SetIsoValue,
            SetManualExposure,
            SetExposureCompensation,
            SetPictureBrightness,
            SetPictureContrast,
            SetPictureGamma,
            SetPictureSaturation,
            SetPictureSharpness,
            SetVideoRecordResolution
        ),
        outTopics = listOf(
            AutoExposurePriorityStatus,
            WhiteBalanceModeStatus,
            WhiteBalanceManualValueStatus,
            VideoRecordFrameRateStatus,
            IsoValueStatus,
            ManualExposureStatus,
            ExposureCompensationStatus,
            PictureBrightnessStatus,
            PictureContrastStatus,
            PictureGammaStatus,
            PictureSaturationStatus,
            PictureSharpnessStatus,
            VideoRecordResolutionStatus
        )
    )

    /**
     * WIFI context for installing and removing software: the OS update and app package bodies
     * arrive as file topics, the install and uninstall commands are input topics, and progress
     * goes out on InstallationStatus.
     */
    internal object DeploymentContext : SOContext(
        name = "DeploymentContext",
        connectionType = ConnectionType.WIFI,
        inTopics = listOf(
            InstallOsUpdate,
            InstallApp,
            UninstallApp,
            InstallComponent
        ),
        outTopics = listOf(InstallationStatus),
        fileTopics = listOf(
            UploadOsUpdate,
            UploadAppPackage
        )
    )

    /**
     * Output-only context: the empty inTopics list means it accepts nothing and only publishes
     * SoftwareStatus.
     */
    internal object SoftwareStatusContext : SOContext(
        name = "SoftwareStatusContext",
        connectionType = ConnectionType.BLE,
        inTopics = listOf(),
        outTopics = listOf(SoftwareStatus)
    )

    /**
     * Shows that WIFI does not require file topics; this context declares none and passes the
     * constructor check through the default-free empty case.
     */
    internal object LiveStreamContext : SOContext(
        name = "LiveStreamContext",
        connectionType = ConnectionType.WIFI,
        inTopics = listOf(SetLiveStreamSettings),
        outTopics = listOf(LiveStreamStatus)
    )

    /**
     * Log level changes and log requests come in as topics, while the log itself is delivered as
     * the LogFile file topic over WIFI.
     */
    internal object LoggingContext : SOContext(
        name = "LoggingContext",
        connectionType = ConnectionType.WIFI,
        inTopics = listOf(SetLogLevel, RequestLog),
        outTopics = listOf(LogLevelStatus),
        fileTopics = listOf(LogFile)
    )

    companion object {
        // The lazy delegate defers building the list until first read, so the nested objects,
        // whose own initialization first initializes SOContext and its companion, are not
        // referenced while that companion is still being set up. The first read also initializes
        // all fifteen objects and runs every constructor check.
        val ALL_CONTEXTS: List<SOContext> by lazy {
            // Holds each nested context exactly once; a newly declared context object is not part
            // of this list unless it is added here.
            listOf(
                SystemContext,
                SystemSteeringContext,
                DisplayContext,
                BrightnessControllerContext,
                PicturePreviewContext,
                PictureContext,
                VideoPreviewContext,
                VideoContext,
                OpenAPIContext,
                OpenAPIContextBLE,
                CameraSettingsContext,
                DeploymentContext,
                SoftwareStatusContext,
                LiveStreamContext,
                LoggingContext
            )
        }
    }

    override fun toString(): String {
        // Lists name and all three topic collections but not connectionType; each topic is
        // rendered by its own toString, joined with commas and no spaces, so a context without
        // file topics prints fileTopics: [].
        return "SOContext" +
                "(name: $name, " +
                "inTopics: ${inTopics.joinToString(
                    prefix = "[",
                    separator = ",",
                    postfix = "]"
                )}, " +
                "outTopics: ${outTopics.joinToString(
                    prefix = "[",
                    separator = ",",
                    postfix = "]"
                )}, " +
                "fileTopics: ${fileTopics.joinToString(
                    prefix = "[",
                    separator = ",",
                    postfix = "]"
                )}" +
                ")"
    }
}
