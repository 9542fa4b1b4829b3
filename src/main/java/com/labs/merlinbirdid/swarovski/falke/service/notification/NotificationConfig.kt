/*
 * Describes a notification by ID and text; by default it is ongoing, not auto-cancelled, and has
 * no action.
 */
package com.labs.merlinbirdid.swarovski.falke.service.notification

data class NotificationConfig(
        val id: Int,
        val text: String,
        val ongoing: Boolean = true,
        val action: NoficationActionConfig? = null,
        val autoCancel: Boolean = false
)
