/*
 * Contract for asynchronously reporting whether a steering app is installed.
 */
package edu.nornedor.birds.falke.steeringapp

import io.reactivex.Single

interface GetSteeringAppInfoUseCase {

    fun getSteeringAppInfo(): Single<SteeringAppInfo>
}
