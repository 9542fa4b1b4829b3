/*
 * Draws a sign-up screen that asks for an email address and holds no state of its own. The caller
 * supplies the current email and whether Continue is enabled. Each keystroke goes out through
 * onEmailChange, and the caller must pass the new text back as email for the field to show it.
 * Continue sends out the email from the latest composition, and the privacy label reports clicks
 * without acting on them. A shared BringIntoViewRequester and coroutine scope let the email field
 * scroll itself into view when it gains focus.
 */
package edu.nornedor.birds.merlin.onboarding.email.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp

import com.labs.merlinbirdid.app.R

import edu.nornedor.birds.lichen.components.BodyLargeRegular
import edu.nornedor.birds.lichen.components.BodySmallRegular
import edu.nornedor.birds.lichen.components.HeadlineLarge
import edu.nornedor.birds.lichen.components.LabelSmall
import edu.nornedor.birds.lichen.components.LichenButton
import edu.nornedor.birds.lichen.theme.LichenTheme
import edu.nornedor.birds.merlin.util.compose.AppLogo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import unnamed.TextInput

@Composable
fun RegistrationScreen(
    email: String,
    isContinueEnabled: Boolean,
    onEmailChange: (String) -> Unit,
    onContinueClick: (String) -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered so every recomposition hands EmailInput the same requester that its modifier is
    // attached to.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // This scope belongs to the composition and is cancelled when the screen leaves it, which also
    // stops any scroll still in progress.
    val coroutineScope = rememberCoroutineScope()

    // The keyboard insets are applied here, so the scrollable area shrinks while the keyboard is
    // open instead of lying under it.
    Scaffold(modifier = Modifier.fillMaxSize().imePadding()) { innerPadding ->
      BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        Column(
                modifier =
                    Modifier.fillMaxSize().padding(32.dp).verticalScroll(rememberScrollState())
                        .heightIn(min = (maxHeight - 64.dp).coerceAtLeast(0.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            AppLogo()

            Spacer(modifier = Modifier.weight(1f))

            HeadlineLarge(text = stringResource(id = R.string.welcome))

            Spacer(modifier = Modifier.height(8.dp))

            BodyLargeRegular(text = stringResource(id = R.string.enter_email_to_use_app))

            Spacer(modifier = Modifier.height(32.dp))

            // The field shows only the email passed in, so it stays unchanged until the caller
            // feeds the new value back.
            EmailInput(
                    value = email,
                    onValueChange = onEmailChange,
                    bringIntoViewRequester = bringIntoViewRequester,
                    coroutineScope = coroutineScope
            )

            Spacer(modifier = Modifier.height(32.dp))

            // No email check happens here: whether the button is enabled depends only on
            // isContinueEnabled.
            LichenButton.Filled(
                    text = stringResource(id = R.string.welcome_continue),
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    isEnabled = isContinueEnabled,
                    onClick = { onContinueClick(email) }
            )

            Spacer(modifier = Modifier.weight(1f))

            BodySmallRegular(
                    text = stringResource(id = R.string.clo_will_send_updates),
                    textColor = LichenTheme.colors.baseColorTextWeak
            )

            Spacer(modifier = Modifier.height(16.dp))

            // The label is small text, so the minimum interactive size widens its tap area to the
            // Material minimum.
            LabelSmall(
                    text = stringResource(id = R.string.privacy_policy),
                    modifier =
                        Modifier.minimumInteractiveComponentSize()
                            .clickable(onClick = onPrivacyPolicyClick)
            )
        }
      }
    }
}

/**
 * Wraps TextInput with an email keyboard, a fixed 56 dp height and scroll-on-focus.
 */
@Composable
private fun EmailInput(
    value: String,
    onValueChange: (String) -> Unit,
    bringIntoViewRequester: BringIntoViewRequester,
    coroutineScope: CoroutineScope
) {
    TextInput(
            value = value,
            onValueChange = onValueChange,
            modifier =
                Modifier.height(56.dp)
                    .bringIntoViewRequester(bringIntoViewRequester)
                    // Scroll the field into view when it gains focus, e.g. above the keyboard
                    .onFocusEvent { focusState ->
                        if (focusState.isFocused) {
                            // bringIntoView is a suspend call and cannot run inside the focus
                            // callback, so it is launched in the scope passed from
                            // RegistrationScreen.
                            coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                        }
                    },
            placeholder = stringResource(id = R.string.email_address),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
    )
}

/**
 * Shows the screen's empty state: no email, Continue disabled and callbacks that do nothing.
 */
@Composable
fun RegistrationScreenPreview() {
    LichenTheme {
        RegistrationScreen(
                email = "",
                isContinueEnabled = false,
                onEmailChange = {},
                onContinueClick = {},
                onPrivacyPolicyClick = {}
        )
    }
}
