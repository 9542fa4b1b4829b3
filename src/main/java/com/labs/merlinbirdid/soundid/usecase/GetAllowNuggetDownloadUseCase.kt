package com.labs.merlinbirdid.soundid.usecase

interface GetAllowNuggetDownloadUseCase {
    /**
     * True only when the user has allowed on-demand nugget downloads.
     */
    fun allowOnDemandNuggetDownload(): Boolean
}
