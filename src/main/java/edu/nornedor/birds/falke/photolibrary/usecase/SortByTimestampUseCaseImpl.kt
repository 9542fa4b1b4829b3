/*
 * Concrete type that keeps the interface's default sort unchanged.
 */
package edu.nornedor.birds.falke.photolibrary.usecase

class SortByTimestampUseCaseImpl : SortByTimestampUseCase
