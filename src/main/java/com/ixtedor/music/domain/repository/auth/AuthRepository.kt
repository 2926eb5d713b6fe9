package com.ixtedor.music.domain.repository.auth

import com.ixtedor.music.domain.model.auth.User
import kotlinx.coroutines.flow.Flow

/**
 * Every failable operation returns Result except logout, which returns Unit and gives callers no
 * failure value to check.
 */
interface AuthRepository {
    /**
     * Get current user as a Flow that emits whenever auth state changes.
     * Returns null if no user is signed in.
     */
    val currentUser: Flow<User?>

    /**
     * Get the current user once.
     * Returns null if no user is signed in.
     */
    suspend fun getCurrentUser(): User?

    suspend fun register(email: String, password: String, displayName: String): Result<User>
    suspend fun login(email: String, password: String): Result<User>
    suspend fun loginWithGoogle(idToken: String): Result<User>
    suspend fun logout()
    suspend fun updatePremiumStatus(isPremium: Boolean): Result<Unit>
    suspend fun sendPasswordResetEmail(email: String): Result<Unit>
    suspend fun deleteAccount(): Result<Unit>
}
