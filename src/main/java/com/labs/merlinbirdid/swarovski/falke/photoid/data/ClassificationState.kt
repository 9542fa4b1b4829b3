/*
 * Closed set of classification states; only Classified carries items and only Error carries a
 * cause, which may be null.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.data

sealed class ClassificationState {

    object Classifying : ClassificationState()

    data class Classified(val items: List<ClassificationItem>) : ClassificationState()

    data class Error(val error: Throwable? = null) : ClassificationState()

    object GettingFrequencyData : ClassificationState()

    object FrequencyDataUnavailable : ClassificationState()

}
