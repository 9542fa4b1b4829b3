/*
 * Hosts the onboarding layout in an activity annotated as deprecated.
 */
package edu.nornedor.birds.merlin.onboarding.ui

import androidx.appcompat.app.AppCompatActivity

import com.labs.merlinbirdid.app.R

@Deprecated("")
class AppOnBoardingActivity: AppCompatActivity(R.layout.activity_app_onboarding)
