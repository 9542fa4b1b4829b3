/*
 * Builds an RxLocationManager on the application context, so the manager keeps no Activity or
 * other short-lived context.
 */
package edu.nornedor.birds.merlin.location.rxjava2

import android.content.Context

import edu.nornedor.birds.merlin.location.rxjava2.service.RxLocationAttributes

object RxLocationFactory {

    @JvmStatic
    fun create(context: Context, attributes: RxLocationAttributes): RxLocationManager =
        RxLocationManager(context.applicationContext, attributes)
}
