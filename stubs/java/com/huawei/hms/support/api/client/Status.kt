// Stand-in for HMS com.huawei.hms.support.api.client.Status (not served here): a status with no resolution to start.
package com.huawei.hms.support.api.client

import android.app.Activity
import android.content.IntentSender

class Status {
    fun hasResolution(): Boolean = false

    fun startResolutionForResult(activity: Activity, requestCode: Int) {
        throw IntentSender.SendIntentException("No resolution for request $requestCode")
    }
}
