/*
 * Models clickable or shareable actions as a sealed hierarchy that kotlinx.serialization decodes
 * polymorphically, choosing the subclass from the JSON "action_type" key: "externalLink" yields
 * ExternalLinkDto and "internalLink" yields InternalLinkDto. Every subclass maps the same three
 * keys, action_url, action_string and share_url, so callers can read them through the base type
 * without checking which subclass they hold.
 */
package edu.nornedor.birds.obsdeck.impl.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Represents an action formatted to feed either a component that supports displaying a
 * clickable action
 * or a linked item that can be shared.
 */
@Serializable
@JsonClassDiscriminator("action_type")
sealed class ActionDto {
    /**
     * Nullable and defaulting to null in every subclass, so an absent action_string decodes to
     * null.
     */
    abstract val actionString: String?
    abstract val actionUrl: String
    /**
     * Unlike actionUrl, which defaults to an empty string when its key is missing, shareUrl stays
     * null when share_url is absent.
     */
    abstract val shareUrl: String?

    @Serializable
    data class UnknownActionDto(
        @SerialName("action_url")
        override val actionUrl: String = "",
        @SerialName("action_string")
        override val actionString: String? = null,
        @SerialName("share_url")
        override val shareUrl: String? = null
    ) : ActionDto()

    /**
     * Represents an action that represents an external link for an action
     */
    @Serializable
    @SerialName("externalLink")
    data class ExternalLinkDto(
        @SerialName("action_url")
        override val actionUrl: String = "",
        @SerialName("action_string")
        override val actionString: String? = null,
        @SerialName("share_url")
        override val shareUrl: String? = null
    ) : ActionDto()

    /**
     * Represents an action that represents an in-app route for an action
     */
    @Serializable
    @SerialName("internalLink")
    data class InternalLinkDto(
        @SerialName("action_url")
        override val actionUrl: String = "", // this is an internal route
        @SerialName("action_string")
        override val actionString: String? = null,
        @SerialName("share_url")
        override val shareUrl: String? = null
    ) : ActionDto()
}
