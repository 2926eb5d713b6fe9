// Stand-in for HMS Account (com.huawei.hms.support.account, not served here): hands out the stand-in account service.
package com.huawei.hms.support.account

import android.content.Context
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.service.AccountAuthService

object AccountAuthManager {
    @JvmStatic
    fun getService(context: Context, params: AccountAuthParams): AccountAuthService = AccountAuthService()
}
