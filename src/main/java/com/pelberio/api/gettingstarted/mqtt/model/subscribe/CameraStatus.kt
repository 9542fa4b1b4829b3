/*
 * Groups the camera settings into one status object that Gson maps from snake_case keys, except
 * exposure, which keeps its property name. Each field has a default, so CameraStatus() builds a
 * complete status without input, with the image stabilizer On. whiteBalance is the only var, so it
 * can be swapped after construction while the other fields stay fixed.
 */
package com.pelberio.api.gettingstarted.mqtt.model.subscribe

import com.google.gson.annotations.SerializedName
import com.pelberio.api.gettingstarted.mqtt.model.enums.OnOff
import com.pelberio.api.gettingstarted.mqtt.model.publish.CaptureMode
import com.pelberio.api.gettingstarted.mqtt.model.publish.ContinuousAutoFocus
import com.pelberio.api.gettingstarted.mqtt.model.publish.ExposureMode
import com.pelberio.api.gettingstarted.mqtt.model.publish.ImageAttributes
import com.pelberio.api.gettingstarted.mqtt.model.publish.PictureQuality
import com.pelberio.api.gettingstarted.mqtt.model.publish.WhiteBalance

/**
 * All parameters have defaults, so Kotlin also emits a no-arg constructor, and Gson can fill in
 * missing keys from it. For example, JSON without image_stab still yields On.
 */
data class CameraStatus(
    @SerializedName("capture_mode")
    val captureMode: CaptureMode = CaptureMode(),

    @SerializedName("image_stab")
    val imageStabilizer: OnOff = OnOff.On,

    @SerializedName("af_mode")
    val autoFocusMode: AutoFocusMode = AutoFocusMode(),

    @SerializedName("continuous_af")
    val continuousAutoFocus: ContinuousAutoFocus = ContinuousAutoFocus(),

    @SerializedName("image_orientation")
    val imageOrientation: ImageOrientation = ImageOrientation(),

    @SerializedName("image_attributes")
    val imageAttributes: ImageAttributes = ImageAttributes(),

    val exposure: ExposureMode = ExposureMode(),

    @SerializedName("white_balance")
    var whiteBalance: WhiteBalance = WhiteBalance(),

    @SerializedName("picture_quality")
    val pictureQuality: PictureQuality = PictureQuality()
)
