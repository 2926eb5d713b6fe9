/*
 * Drives the password reset request from a single e-mail field and reads AuthViewModel's uiState
 * for every visual decision. isSuccess swaps the title and subtitle and removes the field, error
 * text and button, leaving only the link back. isLoading swaps the send button for a spinner. The
 * entered address lives only in composition state and reaches the view model only when the button
 * is pressed.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ixtedor.music.R
import com.ixtedor.music.presentation.components.NeonButton
import com.ixtedor.music.presentation.components.NeonTextField
import com.ixtedor.music.presentation.theme.NeonGreen
import com.ixtedor.music.presentation.theme.TextSecondary

/**
 * Asks for a password reset link by e-mail. Once the link is sent, the form gives way to a
 * check-your-e-mail note; the screen is left only back to sign-in.
 */
@Composable
fun ForgotPasswordScreen(
    onNavigateBack: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel(),
) {
    // Collected as Compose state, so each new AuthUiState set by request recomposes the screen.
    val uiState by viewModel.uiState.collectAsState()
    // Kept with remember, so the typed address survives recomposition but not the screen leaving
    // composition.
    val email = remember { mutableStateOf("") }
    val haptic = LocalHapticFeedback.current

    AuthScreenColumn(onNavigateBack) {
        Text(
            stringResource(if (uiState.isSuccess) R.string.check_email_title else R.string.reset_password_title),
            color = Color.White,
            style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold),
        )
        Text(
            stringResource(if (uiState.isSuccess) R.string.reset_link_sent_message else R.string.reset_password_subtitle),
            color = TextSecondary,
        )
        Spacer(Modifier.height(24.dp))
        // The form stays hidden for as long as the view model's state keeps isSuccess true, so
        // nothing on this screen can send the mail again.
        if (!uiState.isSuccess) {
            NeonTextField(
                value = email.value,
                onValueChange = EmailChangeHandler(email),
                placeholder = stringResource(R.string.email_label),
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            )
            Spacer(Modifier.height(16.dp))
            AuthErrorText(uiState.error)
            // The spinner replaces the button while the request runs, and request also drops
            // further calls until isLoading is false again.
            if (uiState.isLoading) {
                CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally), color = NeonGreen)
            } else {
                // A blank or all-space address never starts a request. Anything else is passed
                // untrimmed, since sendPasswordResetEmail trims it.
                NeonButton(
                    stringResource(R.string.send_reset_link),
                    { if (email.value.isNotBlank()) viewModel.sendPasswordResetEmail(email.value) },
                    Modifier.fillMaxWidth(),
                )
            }
        }
        Spacer(Modifier.height(24.dp))
        Text(
            stringResource(R.string.back_to_login),
            modifier = Modifier.align(Alignment.CenterHorizontally)
                .clickable(onClick = NavigateToLoginWithHaptic(haptic, onNavigateBack)),
            color = NeonGreen,
        )
    }
}
