/*
 * A parcelable holder for a username and auth token; both are nullable and mutable.
 */
package com.labs.merlinbirdid.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserData(
        var username: String? = null,
        var authToken: String? = null) : Parcelable
