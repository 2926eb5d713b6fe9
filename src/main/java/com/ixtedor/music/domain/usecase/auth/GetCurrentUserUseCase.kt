/*
 * Gives callers the auth repository's current user, either as a stream of changes or as a single
 * suspending read.
 */
package com.ixtedor.music.domain.usecase.auth

import com.ixtedor.music.domain.model.auth.User
import com.ixtedor.music.domain.repository.auth.AuthRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetCurrentUserUseCase @Inject constructor(
    private val authRepository: AuthRepository
) {
    val currentUser: Flow<User?> = authRepository.currentUser
    
    suspend fun getSnapshot() = authRepository.getCurrentUser()
}
