package com.ixtedor.music.data.session

import androidx.work.WorkManager
import com.ixtedor.music.data.repository.billing.BillingRepository
import com.ixtedor.music.data.repository.sync.CloudSyncRepository
import com.ixtedor.music.domain.model.auth.User
import com.ixtedor.music.domain.repository.SettingsRepository
import com.ixtedor.music.domain.repository.auth.AuthRepository
import com.ixtedor.music.util.AuthConstants
import com.ixtedor.music.util.ComprehensiveLogger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@Singleton
class UserSessionManager @Inject constructor(
    private val authRepository: AuthRepository,
    private val billingRepository: BillingRepository,
    private val cloudSyncRepository: CloudSyncRepository,
    private val settingsRepository: SettingsRepository,
    private val workManager: WorkManager
) {
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the other collectors; this scope is
     * never cancelled here.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Eagerly starts collecting at construction, so the value stays null until the repository
     * emits, and the derived flags start false.
     */
    val currentUser: StateFlow<User?> = authRepository.currentUser
        .stateIn(scope, SharingStarted.Eagerly, null)

    /**
     * FUNCTIONAL PREMIUM STATUS:
     * Either the user profile is premium OR a purchase is active OR debug premium is enabled.
     */
    val isPremium: StateFlow<Boolean> = combine(
        currentUser, 
        billingRepository.isPurchased,
        settingsRepository.isDebugPremiumEnabled
    ) { user, isLocalPurchased, isDebugPremium ->
        (user?.isPremium == true) || isLocalPurchased || isDebugPremium
    }.stateIn(scope, SharingStarted.Eagerly, false)

    /**
     * FEASIBILITY GATE:
     * Sync is allowed only if the user is a Subscriber (isPremium) AND has enabled Cloud Sync toggle.
     */
    val isSyncAllowed: StateFlow<Boolean> = combine(
        isPremium,
        settingsRepository.isCloudSyncEnabled
    ) { premium, cloudSync ->
        premium && cloudSync
    }.stateIn(scope, SharingStarted.Eagerly, false)

    init {
        // Automatically sync Google Play purchase status to the cloud user profile if they differ.
        scope.launch {
            // Both flows must emit once before this runs, then any change re-runs it; the local
            // purchase state is what gets written to the profile.
            combine(currentUser, billingRepository.isPurchased) { user, isLocallyPurchased ->
                Pair(user, isLocallyPurchased)
            }.collect { (user, isLocallyPurchased) ->
                if (user != null) {
                    // PREMIUM TESTER CHECK: Don't allow Play Store sync to revoke status from internal testers
                    if (AuthConstants.isPremiumTester(user.email) && !isLocallyPurchased) {
                        ComprehensiveLogger.d("UserSessionManager", "PREMIUM TESTER: Skipping Premium downgrade for ${user.email}")
                        // This exits only the current emission; collection continues with the next
                        // value.
                        return@collect
                    }

                    // Writes only on a mismatch, so repeated emissions with matching values
                    // trigger no update or refresh.
                    if (isLocallyPurchased != user.isPremium) {
                        authRepository.updatePremiumStatus(isLocallyPurchased)
                        
                        // Force refresh profile
                        authRepository.getCurrentUser()
                    }
                }
            }
        }
    }

    suspend fun refreshSession() {
        authRepository.getCurrentUser()
    }

    /**
     * Utility to trigger an immediate cloud sync if allowed
     */
    suspend fun syncToCloud() {
        val user = currentUser.value
        // These are snapshots; right after startup they may still be null or false, and then no
        // sync runs.
        if (user != null && isSyncAllowed.value) {
            cloudSyncRepository.performFullSync(user.id)
        }
    }
}
