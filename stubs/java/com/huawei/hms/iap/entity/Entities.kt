// Stand-in for HMS IAP request and result entities (com.huawei.hms.iap.entity, not served here).
package com.huawei.hms.iap.entity

import com.huawei.hms.support.api.client.Status

class OwnedPurchasesReq {
    var priceType: Int = 0
}

class PurchaseIntentReq {
    var productId: String? = null
    var priceType: Int = 0
    var developerPayload: String? = null
}

class OwnedPurchasesResult(val placedInappPurchaseDataList: List<String>?)

class PurchaseIntentResult(val status: Status)
