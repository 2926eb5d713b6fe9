/*
 * Ranks device capability; DownloadProfile.getProfile maps each tier to settings.
 */
package com.ixtedor.music.util

enum class DeviceTier {
    LOW,
    MEDIUM,
    HIGH
}
