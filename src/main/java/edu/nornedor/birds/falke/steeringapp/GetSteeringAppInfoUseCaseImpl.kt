/*
 * Reports, as a Single, whether either of two package names is installed. It asks PackageManager
 * for each package's info and treats NameNotFoundException as absent. The check runs when the
 * Single is subscribed, not when it is created.
 */
package edu.nornedor.birds.falke.steeringapp

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import io.reactivex.Single

import timber.log.Timber

class GetSteeringAppInfoUseCaseImpl(private val context: Context) : GetSteeringAppInfoUseCase {

    override fun getSteeringAppInfo(): Single<SteeringAppInfo> {
        return Single.create { emitter ->
            val isInstalled = isInstalled(STEERING_APP_1) || isInstalled(STEERING_APP_2)
            Timber.v("getSteeringAppInfo(): isInstalled = $isInstalled")
            emitter.onSuccess(SteeringAppInfo(isInstalled))
        }
    }

    private fun isInstalled(packageName: String) : Boolean {
        return try {
            // From TIRAMISU on, the PackageInfoFlags overload is used; older releases take plain
            // int flags, here 0 for no extra data.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                context.packageManager.getPackageInfo(packageName, 0)
            }
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private companion object {
        const val STEERING_APP_1 = "com.pelberio.outdoor"
        const val STEERING_APP_2 = "com.pelberio.outdoor.stage"
    }
}
