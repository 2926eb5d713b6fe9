package com.ixtedor.music.presentation.settings

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

// The About entries of Settings. The site is this build's placeholder host (an example domain)
// until the real pages are known; the version entry opens the app's store page.
private const val SITE = "https://ixtedor.example"

fun Activity.openVersion() = openUrl("market://details?id=$packageName")

fun Activity.openDeveloper() = openUrl(SITE)

fun Activity.openPrivacyPolicy() = openUrl("$SITE/privacy")

private fun Activity.openUrl(url: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        // No browser or store app: the entry does nothing.
    }
}
