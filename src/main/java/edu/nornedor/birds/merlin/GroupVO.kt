/*
 * Immutable name and integer id pair, made Parcelable so it can travel in Android Bundles or
 * Intents.
 */
package edu.nornedor.birds.merlin

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class GroupVO(val name: String, val groupId: Int) : Parcelable
