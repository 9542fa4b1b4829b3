// Stand-in for Firebase App Distribution (not served on Maven Central): only what the app calls.
package com.google.firebase.appdistribution.ktx

import com.google.firebase.appdistribution.FirebaseAppDistribution
import com.google.firebase.ktx.Firebase

val Firebase.appDistribution: FirebaseAppDistribution
    get() = FirebaseAppDistribution.getInstance()
