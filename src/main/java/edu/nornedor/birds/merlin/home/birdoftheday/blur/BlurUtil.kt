/*
 * Picks the blur backend by OS level: RenderEffectBlur from API 31 (Android 12, code S) upward,
 * and a StableRenderScriptBlur built from the given context below that.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.blur

import android.content.Context
import android.os.Build
import eightbitlab.com.blurview.BlurAlgorithm
import eightbitlab.com.blurview.RenderEffectBlur

object BlurUtil {

    const val BLUR_RADIUS: Float = 1f

    fun getBlurAlgorithm(context: Context): BlurAlgorithm {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> RenderEffectBlur()
            else -> StableRenderScriptBlur(context)
        } //Background blur on Android 11 and below
    }

}
