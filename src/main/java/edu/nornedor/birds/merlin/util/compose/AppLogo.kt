/*
 * Draws the app logo image with the localized app name as its content description, so
 * accessibility services can announce it.
 */
package edu.nornedor.birds.merlin.util.compose

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.labs.merlinbirdid.app.R

@Composable
fun AppLogo() {
    Image(
        painter = painterResource(id = R.drawable.merlin_logo),
        contentDescription = stringResource(R.string.merlin),
    )
}
