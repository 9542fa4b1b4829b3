/*
 * Defines the contract for turning a photo bitmap into a list of birds, each paired with a float,
 * optionally using location and date.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.usecase

import android.graphics.Bitmap

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.model.Bird

import io.reactivex.Single

import java.time.LocalDate

import kotlin.Pair

interface ClassifyFalkePhotoUseCase {
    /**
     * The location and date may be null, and the list arrives through an RxJava Single rather than
     * directly.
     */
    fun classify(bitmap: Bitmap, location: MerlinLocation?, date: LocalDate?): Single<List<Pair<Bird, Float>>>
    fun shutdownClassifier()
}
