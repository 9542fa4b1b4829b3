/*
 * Supplies the Koin module taken from ContentModules; provideKoinModule returns the one instance
 * held in the JVM-visible module field.
 */
package edu.nornedor.birds.merlin.content.di

import moduleprovider.KoinModuleProvider

import contentmodule.ContentModules

import injection.KoinModule

class ContentKoinModuleProvider : KoinModuleProvider {
  @JvmField
  val module: KoinModule = ContentModules.module

  override fun provideKoinModule(): KoinModule {
    return module
  }
}
