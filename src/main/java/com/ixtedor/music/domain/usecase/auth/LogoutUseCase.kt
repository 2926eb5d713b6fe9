/*
 * Signs the current user out by delegating to the auth repository's suspending logout call.
 */
package com.ixtedor.music.domain.usecase.auth

import com.ixtedor.music.domain.repository.auth.AuthRepository
import javax.inject.Inject

class LogoutUseCase @Inject constructor(
    private val authRepository: AuthRepository
) {
    suspend operator fun invoke() {
        authRepository.logout()
    }
}
