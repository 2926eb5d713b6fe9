/*
 * Bundles download settings per device tier; getProfile builds a new instance for a DeviceTier and
 * sets tier to the argument. The concurrency, aria2 connection and split counts and the buffer
 * size never decrease from LOW to HIGH, while the minimum split size drops from 1M to 512K. Size
 * values are strings with K or M suffixes, and skipMetadataDump is true in all three tiers.
 */
package com.ixtedor.music.util

data class DownloadProfile(
    val tier: DeviceTier,
    val maxConcurrentDownloads: Int,
    val aria2Connections: Int,
    val aria2Split: Int,
    val aria2MinSplitSize: String,
    val concurrentFragments: Int,
    val bufferSize: String,
    val enableHighQualityExtraction: Boolean,
    val skipMetadataDump: Boolean
) {
    companion object {
        fun getProfile(tier: DeviceTier): DownloadProfile {
            // The when covers every tier without an else, so adding a DeviceTier value won't
            // compile until a profile is added here.
            return when (tier) {
                // LOW is the only tier with high-quality extraction turned off.
                DeviceTier.LOW -> DownloadProfile(
                    tier = DeviceTier.LOW,
                    maxConcurrentDownloads = 2,
                    aria2Connections = 4,
                    aria2Split = 4,
                    aria2MinSplitSize = "1M",
                    concurrentFragments = 2,
                    bufferSize = "1M",
                    enableHighQualityExtraction = false,
                    skipMetadataDump = true
                )
                DeviceTier.MEDIUM -> DownloadProfile(
                    tier = DeviceTier.MEDIUM,
                    maxConcurrentDownloads = 3,
                    aria2Connections = 8,
                    aria2Split = 8,
                    aria2MinSplitSize = "512K",
                    concurrentFragments = 4,
                    bufferSize = "2M",
                    enableHighQualityExtraction = true,
                    skipMetadataDump = true
                )
                DeviceTier.HIGH -> DownloadProfile(
                    tier = DeviceTier.HIGH,
                    maxConcurrentDownloads = 6,
                    aria2Connections = 16,
                    aria2Split = 16,
                    aria2MinSplitSize = "512K",
                    concurrentFragments = 4,
                    bufferSize = "4M",
                    enableHighQualityExtraction = true,
                    skipMetadataDump = true
                )
            }
        }
    }
}
