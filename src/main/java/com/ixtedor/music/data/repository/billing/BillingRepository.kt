/*
 * Tracks whether the user owns a non-consumable Huawei IAP product and starts the checkout for the
 * premium product. checkPurchases runs once, from init when the singleton is built, and is the
 * only writer of isPurchased, which stays false until its query succeeds. launchBillingFlow
 * suspends until HMS returns a purchase intent, then opens the checkout screen, whose outcome is
 * delivered to the calling activity rather than to this class.
 */
package com.ixtedor.music.data.repository.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.IapClient
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.PurchaseIntentReq
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine

@Singleton
class BillingRepository @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val _isPurchased = MutableStateFlow(false)
    val isPurchased: StateFlow<Boolean> = _isPurchased.asStateFlow()

    private val iapClient: IapClient by lazy {
        Iap.getIapClient(context)
    }

    /**
     * Runs at construction, so the IAP client is created and queried as soon as the repository is
     * injected.
     */
    init {
        checkPurchases()
    }

    private fun checkPurchases() {
        val ownedPurchasesReq = OwnedPurchasesReq().apply {
            priceType = 1 // 0 = Consumable, 1 = Non-Consumable, 2 = Subscription
        }

        iapClient.obtainOwnedPurchases(ownedPurchasesReq)
            .addOnSuccessListener { result ->
                // Check if user paid
                val isPaid = result?.placedInappPurchaseDataList?.isNotEmpty() == true
                _isPurchased.value = isPaid
            }
            .addOnFailureListener { e ->
                Log.e("HuaweiBilling", "Failed to check purchases", e)
            }
    }

    suspend fun launchBillingFlow(activity: Activity): Result<Unit> {
        return try {
            // 1. Create Purchase Intent
            val req = PurchaseIntentReq()
            req.productId = "premium_monthly"
            // Same price type as the ownership query in checkPurchases, so that query covers this
            // product.
            req.priceType = 1
            req.developerPayload = "premium_upgrade"

            val task = iapClient.createPurchaseIntent(req)

            // 2. Wait for the intent and launch the checkout screen (request code 6666)
            suspendCancellableCoroutine<Result<Unit>> { continuation ->
                task.addOnSuccessListener { result ->
                    val status = result.status
                    if (status.hasResolution()) {
                        try {
                            status.startResolutionForResult(activity, 6666)
                            // Success here means the checkout screen was launched, not that
                            // payment finished; the result goes to the activity under request code
                            // 6666.
                            continuation.resume(Result.success(Unit))
                        } catch (exception: Exception) {
                            continuation.resume(Result.failure(exception))
                        }
                    } else {
                        continuation.resume(Result.failure(Exception("No resolution found")))
                    }
                }.addOnFailureListener { e ->
                    continuation.resume(Result.failure(e))
                }
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
