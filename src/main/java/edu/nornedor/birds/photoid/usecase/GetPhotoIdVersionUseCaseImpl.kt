package edu.nornedor.birds.photoid.usecase

class GetPhotoIdVersionUseCaseImpl : GetPhotoIdVersionUseCase {
    override fun getPhotoIdVersion(): Int {
        // Fixed value: every call returns the same number.
        return 53
    }
}
