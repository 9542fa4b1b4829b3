package edu.nornedor.birds.merlin.botd.usecase

/**
 * Development override flags for bird of the day status.
 */
interface GetFakeStatusUseCase {
    /**
     * Whether bird of the day should use fake status
     */
    val usingFakeStatus: Boolean

    /**
     * The fake status to use for bird of the day
     *
     * @see usingFakeStatus
     */
    val fakeStatus: Boolean
}
