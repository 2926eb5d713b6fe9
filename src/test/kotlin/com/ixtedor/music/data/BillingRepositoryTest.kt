/*
 * Tests BillingRepository against the Iap client. With the default client, nothing counts as
 * purchased and launching a purchase fails. With a replaced client that reports an owned purchase,
 * isPurchased is already true when the constructor returns. Iap.client is a global property, so
 * the second test swaps it and restores it afterwards.
 */
package com.ixtedor.music.data

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.huawei.hmf.tasks.Tasks
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.IapClient
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.huawei.hms.iap.entity.PurchaseIntentResult
import com.ixtedor.music.data.repository.billing.BillingRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class BillingRepositoryTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun unpaidAndPurchaseFails() = runBlocking {
        val billing = BillingRepository(app)
        assertFalse(billing.isPurchased.value)
        assertTrue(billing.launchBillingFlow(Robolectric.buildActivity(Activity::class.java).get()).isFailure)
    }

    @Test
    fun ownedPurchaseMakesItPaid() {
        // The default client is kept so it can be put back for the tests that follow.
        val default = Iap.client
        Iap.client = {
            object : IapClient {
                /**
                 * Tasks.fromResult returns a task that is already complete, so the owned purchase
                 * of premium_monthly is ready as soon as it is asked for.
                 */
                override fun obtainOwnedPurchases(req: OwnedPurchasesReq) = Tasks.fromResult(OwnedPurchasesResult(listOf("{\"productId\":\"premium_monthly\"}")))
                /**
                 * The purchase flow is not started in this test, so a failing task is enough.
                 */
                override fun createPurchaseIntent(req: PurchaseIntentReq) = Tasks.fromException<PurchaseIntentResult>(Exception("unused"))
            }
        }
        try {
            assertTrue(BillingRepository(app).isPurchased.value)
        } finally {
            // Restoring in finally keeps a failed assertion from leaving the stub in place for
            // later tests.
            Iap.client = default
        }
    }
}
