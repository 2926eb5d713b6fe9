/*
 * Collects an e-mail and a password typed twice. It passes the view model and all three field
 * states to RegisterKeyboardAction and RegisterButtonClick, the two routes to a registration
 * request. Each password field has its own remembered visibility flag, and the Next keys carry
 * focus from e-mail to password to confirmation. Like the login screen, it follows AuthViewModel's
 * uiState: a spinner while loading, error text when an error is set, and onRegisterSuccess once
 * isSuccess turns true.
 */
package com.ixtedor.music.presentation.auth

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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

/**
 * Account creation by e-mail; the password is typed twice and each field has its own visibility
 * toggle. [onRegisterSuccess] runs once registration has succeeded.
 */
@Composable
fun RegisterScreen(
    onNavigateBack: () -> Unit,
    onRegisterSuccess: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsState()
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    // Only the two submit routes receive the confirmation state; the register call in
    // AuthViewModel takes just e-mail and password.
    val confirmPassword = remember { mutableStateOf("") }
    // Separate flags, so revealing one password field leaves the other masked.
    val passwordVisible = remember { mutableStateOf(false) }
    val confirmPasswordVisible = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val haptic = LocalHapticFeedback.current

    // Same pattern as the login screen: the effect restarts only when isSuccess changes, and it
    // calls onRegisterSuccess on first composition too if the state is already successful.
    LaunchedEffect(uiState.isSuccess) {
        if (uiState.isSuccess) onRegisterSuccess()
    }

    AuthScreenColumn(onNavigateBack) {
        Text(
            stringResource(R.string.join_ixtedor),
            color = Color.White,
            style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold),
        )
        Text(stringResource(R.string.create_account), color = TextSecondary)
        Spacer(Modifier.height(24.dp))
        // The two Next keys run focus-manager actions chained down the form; only the confirmation
        // field's Done key submits.
        NeonTextField(
            value = email.value,
            onValueChange = SetEmailAction(email),
            placeholder = stringResource(R.string.email_label),
            modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = MoveFocusDownFromEmail(focusManager)),
        )
        Spacer(Modifier.height(12.dp))
        // visualTransformation is chosen from passwordVisible on each recomposition, so toggling
        // the flag redraws the field at once.
        NeonTextField(
            value = password.value,
            onValueChange = SetPasswordAction(password),
            placeholder = stringResource(R.string.password_label),
            modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = MoveFocusDownFromPassword(focusManager)),
            visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
            trailingIcon = { PasswordVisibilityButton(passwordVisible) },
        )
        Spacer(Modifier.height(12.dp))
        NeonTextField(
            value = confirmPassword.value,
            onValueChange = SetConfirmPasswordAction(confirmPassword),
            placeholder = stringResource(R.string.confirm_password_label),
            modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(
                onDone = RegisterKeyboardAction(focusManager, viewModel, email, password, confirmPassword)
            ),
            visualTransformation = if (confirmPasswordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
            trailingIcon = { ConfirmPasswordVisibilityButton(confirmPasswordVisible) },
        )
        Spacer(Modifier.height(16.dp))
        // Shows the error text only while uiState.error is set, and IdentityInt supplies the
        // vertical start offset of the slide.
        AnimatedVisibility(uiState.error != null, enter = fadeIn() + slideInVertically(initialOffsetY = IdentityInt())) {
            AuthErrorText(uiState.error)
        }
        // Only the register button is swapped for the spinner. The Done key stays usable while
        // loading, but request ignores calls while isLoading is true.
        if (uiState.isLoading) {
            CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally), color = NeonGreen)
        } else {
            // Gets haptic feedback, the view model and all three field states, the same inputs as
            // the Done key action on the confirmation field.
            NeonButton(
                stringResource(R.string.register),
                RegisterButtonClick(haptic, viewModel, email, password, confirmPassword),
                Modifier.fillMaxWidth(),
            )
        }
        Spacer(Modifier.height(24.dp))
        // Going back to sign-in also hands the view model to ClearErrorAndNavigateToLogin, along
        // with haptic feedback and onNavigateBack.
        Text(
            stringResource(R.string.already_have_account),
            modifier = Modifier.align(Alignment.CenterHorizontally)
                .clickable(onClick = ClearErrorAndNavigateToLogin(haptic, viewModel, onNavigateBack)),
            color = NeonGreen,
        )
    }
}
