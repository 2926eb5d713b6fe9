// Stand-in for the HMS account service (com.huawei.hms.support.account.service, not served here): no server session exists, so signing out always succeeds.
package com.huawei.hms.support.account.service

import com.huawei.hmf.tasks.Task
import com.huawei.hmf.tasks.Tasks

class AccountAuthService internal constructor() {
    fun signOut(): Task<Void?> = Tasks.fromResult(null)
}
