/*
 * Gathers e-mail and password and hands them, with the view model, to small action objects for the
 * keyboard's Done key and the login button. It also offers Huawei ID sign-in, the reset and
 * register screens, and guest access. Field text is held in remembered states that those objects
 * receive, while the screen's look follows AuthViewModel's uiState. AuthScreenColumn and
 * AuthErrorText, defined here, also frame the register and reset screens and show their errors.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ixtedor.music.R
import com.ixtedor.music.presentation.components.NeonButton
import com.ixtedor.music.presentation.components.NeonTextField
import com.ixtedor.music.presentation.theme.NeonGreen
import com.ixtedor.music.presentation.theme.TextSecondary
import com.ixtedor.music.util.UiError

/**
 * Sign-in by e-mail or with the Huawei ID, or on as a guest. [onSignInSuccess] runs once a
 * request of this screen has succeeded; back returns to the language selection.
 */
@Composable
fun LoginScreen(
    onNavigateToForgotPassword: () -> Unit,
    onNavigateToRegister: () -> Unit,
    onContinueGuest: () -> Unit,
    onNavigateBack: () -> Unit,
    onSignInSuccess: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsState()
    // The field states are handed to the hoisted handlers, which read them when they run.
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    // Toggled by PasswordVisibilityButton and read below to choose between plain text and
    // PasswordVisualTransformation.
    val passwordVisible = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val haptic = LocalHapticFeedback.current

    // Keyed on isSuccess, the effect restarts only when that flag changes and calls
    // onSignInSuccess only on the change to true. Because it also runs on first composition, a
    // state that is already successful when the screen appears calls it at once.
    LaunchedEffect(uiState.isSuccess) {
        if (uiState.isSuccess) onSignInSuccess()
    }

    AuthScreenColumn(onNavigateBack) {
        Text(
            stringResource(R.string.welcome_back),
            color = Color.White,
            style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold),
        )
        Spacer(Modifier.height(24.dp))
        // ImeAction.Next pairs with onNext here, and ImeAction.Done on the password field pairs
        // with onDone. A keyboard action only fires for the IME action its options declare.
        NeonTextField(
            value = email.value,
            onValueChange = EmailChangeHandler(email),
            placeholder = stringResource(R.string.email_label),
            modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = MoveFocusDownAction(focusManager)),
        )
        Spacer(Modifier.height(12.dp))
        // Done here is the only keyboard route to a login request. It and the button below get the
        // same view model and field states, and it stays usable while the spinner shows, where
        // request ignores it.
        NeonTextField(
            value = password.value,
            onValueChange = PasswordChangeHandler(password),
            placeholder = stringResource(R.string.password_label),
            modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = LoginSubmitAction(focusManager, viewModel, email, password)),
            visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
            trailingIcon = { PasswordVisibilityButton(passwordVisible) },
        )
        // Aligned to the end of the column. The vertical padding sits outside clickable, so only
        // the text itself responds to taps.
        Text(
            stringResource(R.string.forgot_password_link),
            modifier = Modifier.align(Alignment.End).padding(vertical = 12.dp)
                .clickable(onClick = ForgotPasswordClick(haptic, onNavigateToForgotPassword)),
            color = NeonGreen,
            style = MaterialTheme.typography.labelLarge,
        )
        // Slides up from one field height below.
        AnimatedVisibility(uiState.error != null, enter = fadeIn() + slideInVertically(initialOffsetY = LoginScreenIntIdentity())) {
            // AuthErrorText draws nothing for a null error, so the animated block only has content
            // while uiState.error is set.
            AuthErrorText(uiState.error)
        }
        // While a request runs, the spinner takes the place of the login button, the divider and
        // the Huawei ID button, so neither sign-in button can be tapped until the request ends.
        if (uiState.isLoading) {
            CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally), color = NeonGreen)
        } else {
            NeonButton(stringResource(R.string.login), LoginButtonClick(haptic, viewModel, email, password), Modifier.fillMaxWidth())
            Text(
                stringResource(R.string.or_divider),
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(vertical = 12.dp),
                color = TextSecondary,
            )
            // The Huawei ID route, kept under the Google names used by the view model method and
            // this string resource.
            OutlinedButton(onClick = GoogleSignInClick(haptic, viewModel), modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.continue_with_google), color = Color.White)
            }
        }
        Spacer(Modifier.height(24.dp))
        Text(
            stringResource(R.string.dont_have_account),
            modifier = Modifier.align(Alignment.CenterHorizontally)
                .clickable(onClick = NavigateToRegisterClick(haptic, onNavigateToRegister)),
            color = NeonGreen,
        )
        Spacer(Modifier.height(16.dp))
        // Guest access calls onContinueGuest directly, with no haptic feedback and no view model
        // request. Padding comes after clickable, so the tap area reaches 8dp beyond the text on
        // each side.
        Text(
            stringResource(R.string.skip_login),
            modifier = Modifier.align(Alignment.CenterHorizontally).clickable(onClick = onContinueGuest).padding(8.dp),
            color = TextSecondary,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/** The frame of the sign-in screens: a dark gradient, a back arrow and a scrolling column. */
@Composable
internal fun AuthScreenColumn(onNavigateBack: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // Modifier order matters here. The gradient is drawn before statusBarsPadding, so it also
    // fills the area behind the status bar, and the content padding comes after verticalScroll, so
    // it scrolls with the content instead of staying fixed.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(Color(0xFF1A1A1A), Color(0xFF000000))))
            .statusBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // The back arrow sits inside the scrolling column, so it scrolls away with long content.
        IconButton(onClick = onNavigateBack) {
            Icon(Icons.Default.ArrowBack, contentDescription = stringResource(R.string.back), tint = Color.White)
        }
        Spacer(Modifier.height(16.dp))
        content()
    }
}

/** The message of the last failed request; a [UiError.SimpleMessage] carries its own text. */
@Composable
internal fun AuthErrorText(error: UiError?) {
    // A null error returns before anything is composed. SimpleMessage carries the exception
    // message set by the view model, and any other UiError, such as the UiError.Auth used when an
    // exception has no message, is looked up by its messageId.
    val text = when (error) {
        null -> return
        is UiError.SimpleMessage -> error.message
        else -> stringResource(error.messageId)
    }
    Text(text, modifier = Modifier.padding(bottom = 12.dp), color = MaterialTheme.colorScheme.error)
}
