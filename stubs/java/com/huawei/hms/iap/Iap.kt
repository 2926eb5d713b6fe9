// Stand-in for HMS IAP (com.huawei.hms.iap, not served here): no store, so the user owns nothing and a purchase cannot start.
package com.huawei.hms.iap

import android.content.Context
import com.huawei.hmf.tasks.Task
import com.huawei.hmf.tasks.Tasks
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.huawei.hms.iap.entity.PurchaseIntentResult

interface IapClient {
    fun obtainOwnedPurchases(req: OwnedPurchasesReq): Task<OwnedPurchasesResult>
    fun createPurchaseIntent(req: PurchaseIntentReq): Task<PurchaseIntentResult>
}

object Iap {
    /** Makes the client every caller gets; tests may put their own here. */
    var client: (Context) -> IapClient = { NoStoreIapClient }

    @JvmStatic
    fun getIapClient(context: Context): IapClient = client(context)
}

private object NoStoreIapClient : IapClient {
    override fun obtainOwnedPurchases(req: OwnedPurchasesReq): Task<OwnedPurchasesResult> =
        Tasks.fromResult(OwnedPurchasesResult(emptyList()))

    override fun createPurchaseIntent(req: PurchaseIntentReq): Task<PurchaseIntentResult> =
        Tasks.fromException(IapApiException("No app store on this device (product ${req.productId})"))
}

class IapApiException(message: String) : Exception(message)
