// Stand-in for HMS Account sign-in parameters (com.huawei.hms.support.account.request, not served here).
package com.huawei.hms.support.account.request

class AccountAuthParams private constructor() {
    companion object {
        @JvmField
        val DEFAULT_AUTH_REQUEST_PARAM = AccountAuthParams()
    }
}

class AccountAuthParamsHelper(private val params: AccountAuthParams) {
    fun setIdToken(): AccountAuthParamsHelper = this

    fun setEmail(): AccountAuthParamsHelper = this

    fun createParams(): AccountAuthParams = params
}
