/*
 * Creates an account by forwarding email, password and display name to the auth repository and
 * returning its Result as is.
 */
package com.ixtedor.music.domain.usecase.auth

import com.ixtedor.music.domain.model.auth.User
import com.ixtedor.music.domain.repository.auth.AuthRepository
import javax.inject.Inject

class RegisterUseCase @Inject constructor(
    private val authRepository: AuthRepository
) {
    suspend operator fun invoke(email: String, password: String, displayName: String): Result<User> {
        return authRepository.register(email, password, displayName)
    }
}
