/*
 * Carries the SoundID install and update status, an optional manifest, the onboarding flag and a
 * species count as a Parcelable. Fields are written and read in declaration order, booleans as 1
 * or 0, and each nullable field behind a 1/0 presence flag, so both methods must change together.
 */
package edu.nornedor.birds.merlin.sound.soundid.install

import android.os.Parcel
import android.os.Parcelable

data class SoundIdSystemState(
    val isInstalled: Boolean = true,
    val isUpdateAvailable: Boolean = false,
    val installedVersion: Int? = null,
    val manifest: SoundIdManifest? = null,
    val isOnboardingDisplayed: Boolean = false,
    val numSpecies: Int = 0,
): Parcelable {
    // Required for Parcelable
    companion object CREATOR : Parcelable.Creator<SoundIdSystemState> {
        /**
         * A presence flag of 0 means no value follows, so nothing more is read for that field.
         */
        override fun createFromParcel(parcel: Parcel) = SoundIdSystemState(
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) SoundIdManifest.CREATOR.createFromParcel(parcel) else null,
            parcel.readInt() != 0,
            parcel.readInt ())

        override fun newArray(size: Int): Array<SoundIdSystemState?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isInstalled) 1 else 0)
        parcel.writeInt(if (isUpdateAvailable) 1 else 0)
        if (installedVersion == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(installedVersion)
        }
        if (manifest == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // Manifest fields go inline, which is why createFromParcel calls
            // SoundIdManifest.CREATOR directly.
            manifest.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isOnboardingDisplayed) 1 else 0)
        parcel.writeInt(numSpecies)
    }
}
