/*
 * Describes a notification action by its label, pending intent and icon resource.
 */
package com.labs.merlinbirdid.swarovski.falke.service.notification

import android.app.PendingIntent

data class NoficationActionConfig(val text: String, val intent: PendingIntent, val icon: Int)
