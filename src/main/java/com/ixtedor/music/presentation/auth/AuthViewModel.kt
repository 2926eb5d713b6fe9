package com.ixtedor.music.presentation.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixtedor.music.domain.model.auth.User
import com.ixtedor.music.domain.repository.auth.AuthRepository
import com.ixtedor.music.util.UiError
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * State of the last auth request: isSuccess is set when login, registration, Huawei ID sign-in or
 * the password reset mail succeeded; error holds the failure until clearError.
 */
data class AuthUiState(
    val isLoading: Boolean = false,
    val error: UiError? = null,
    val isSuccess: Boolean = false,
)

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    /**
     * Null while no one is signed in (guest). Started eagerly so value is current for callers that
     * only read it.
     */
    val currentUser: StateFlow<User?> = authRepository.currentUser
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val _uiState = MutableStateFlow(AuthUiState())
    val uiState: StateFlow<AuthUiState> = _uiState.asStateFlow()

    fun login(email: String, password: String) = request { authRepository.login(email.trim(), password) }

    /**
     * The display name is the part of the e-mail before the @.
     */
    fun register(email: String, password: String) =
        request { authRepository.register(email.trim(), password, email.trim().substringBefore("@")) }

    /**
     * Signs in with the Huawei ID token (the method keeps the name its callers use).
     */
    fun signInWithGoogle(idToken: String) = request { authRepository.loginWithGoogle(idToken) }

    fun sendPasswordResetEmail(email: String) = request { authRepository.sendPasswordResetEmail(email.trim()) }

    fun logout() {
        viewModelScope.launch {
            authRepository.logout()
            _uiState.value = AuthUiState()
        }
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    // A request already running makes further taps no-ops until it ends.
    private fun request(call: suspend () -> Result<*>) {
        if (_uiState.value.isLoading) return
        _uiState.value = AuthUiState(isLoading = true)
        viewModelScope.launch {
            val result = try { call() } catch (e: Exception) { Result.failure<Unit>(e) }
            _uiState.value = AuthUiState(
                isSuccess = result.isSuccess,
                error = result.exceptionOrNull()?.let { e ->
                    e.message?.let { UiError.SimpleMessage(it) } ?: UiError.Auth()
                },
            )
        }
    }
}
