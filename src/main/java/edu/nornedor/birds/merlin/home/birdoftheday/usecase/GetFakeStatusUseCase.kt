/*
 * Two developer flags: a fake status value, and whether it is used.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.usecase

interface GetFakeStatusUseCase {
  val fakeStatus: Boolean
  val usingFakeStatus: Boolean
}
