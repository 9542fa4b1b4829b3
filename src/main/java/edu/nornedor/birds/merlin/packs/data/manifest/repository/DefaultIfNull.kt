package edu.nornedor.birds.merlin.packs.data.manifest.repository

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Using a [JsonAdapter] created by [DefaultIfNullFactory] for a class annotated with @DefaultIfNull will force
 * fields to use Kotlin's default construction param value when they would otherwise be null or absent from the source JSON.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class DefaultIfNull
