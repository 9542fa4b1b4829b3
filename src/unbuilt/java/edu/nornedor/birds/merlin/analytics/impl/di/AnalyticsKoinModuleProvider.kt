/*
 * Supplies the Koin module taken from AnalyticsModules; provideKoinModule returns the one instance
 * held in the JVM-visible module field.
 */
package edu.nornedor.birds.merlin.analytics.impl.di

import analyticsmodule.AnalyticsModules

import moduleprovider.KoinModuleProvider

import injection.KoinModule

class AnalyticsKoinModuleProvider : KoinModuleProvider {
  @JvmField
  val module: KoinModule = AnalyticsModules.module

  override fun provideKoinModule(): KoinModule {
    return module
  }
}
