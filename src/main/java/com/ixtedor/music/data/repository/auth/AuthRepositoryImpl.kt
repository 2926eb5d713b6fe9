/*
 * Keeps the signed-in Huawei ID user in memory as a state flow that loginWithGoogle fills,
 * updatePremiumStatus edits and logout clears. The account service is built lazily from the
 * application context on first use, asking for an ID token and email, and only logout touches it.
 * Nothing is stored, so the user starts as null on each new instance.
 */
package com.ixtedor.music.data.repository.auth

import android.content.Context
import android.util.Base64
import android.util.Log
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.service.AccountAuthService
import com.ixtedor.music.domain.model.auth.User
import com.ixtedor.music.domain.repository.auth.AuthRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

@Singleton
class AuthRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : AuthRepository {

    /**
     * Built on first access, so constructing the repository does not contact HMS.
     */
    private val authService: AccountAuthService by lazy {
        val authParams = AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
            .setIdToken()
            .setEmail()
            .createParams()
        AccountAuthManager.getService(context, authParams)
    }

    // Cached signed-in user
    private val _currentUser = MutableStateFlow<User?>(null)
    /**
     * Read-only view of _currentUser; collectors get the latest user right away, then each later
     * change.
     */
    override val currentUser: Flow<User?> = _currentUser.asStateFlow()

    override suspend fun login(email: String, password: String): Result<User> {
        return Result.failure(Exception("Email/Password login not implemented for Huawei flavor yet. Use Huawei ID."))
    }

    override suspend fun register(email: String, password: String, displayName: String): Result<User> {
         return Result.failure(Exception("Registration not implemented for Huawei flavor yet."))
    }

    override suspend fun logout() {
        // The cached user is cleared only after signOut() returns; if it throws, the error is
        // logged and the user stays cached.
        try {
            authService.signOut()
            _currentUser.value = null
        } catch (e: Exception) {
            Log.e("HuaweiAuth", "Logout failed", e)
        }
    }

    override suspend fun getCurrentUser(): User? {
        return _currentUser.value
    }

    override suspend fun loginWithGoogle(idToken: String): Result<User> {
        // The token is treated as coming from Huawei ID sign-in; a local user is built from it.
        // Every ID token's header reads the same, so the uid is the subject of its payload (the
        // whole string for a token that is no JWT).
        return try {
            // Takes the second dot-separated part, decodes it as URL-safe Base64 and reads the sub
            // field of that JSON; any failure along the way (no dot, bad Base64, no sub field)
            // falls back to the raw token, so a token abc yields the id hw_abc.
            val subject = runCatching {
                JSONObject(String(Base64.decode(idToken.split(".")[1], Base64.URL_SAFE))).getString("sub")
            }.getOrDefault(idToken)
            val user = User(
                id = "hw_$subject",
                email = "huawei_user@example.com",
                displayName = "Huawei User",
                isPremium = false
            )
            _currentUser.value = user
            Result.success(user)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun sendPasswordResetEmail(email: String): Result<Unit> {
        return Result.failure(Exception("Not supported in Huawei ID flow"))
    }

    override suspend fun deleteAccount(): Result<Unit> {
        return Result.success(Unit)
    }

    override suspend fun updatePremiumStatus(isPremium: Boolean): Result<Unit> {
        // Update local state
        _currentUser.value = _currentUser.value?.copy(isPremium = isPremium)
        return Result.success(Unit)
    }
}
