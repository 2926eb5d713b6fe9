/*
 * Signs a user in by passing the email and password straight to the auth repository and returning
 * its Result unchanged.
 */
package com.ixtedor.music.domain.usecase.auth

import com.ixtedor.music.domain.model.auth.User
import com.ixtedor.music.domain.repository.auth.AuthRepository
import javax.inject.Inject

class LoginUseCase @Inject constructor(
    private val authRepository: AuthRepository
) {
    suspend operator fun invoke(email: String, password: String): Result<User> {
        return authRepository.login(email, password)
    }
}
