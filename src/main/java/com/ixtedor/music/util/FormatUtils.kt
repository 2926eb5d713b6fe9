package com.ixtedor.music.util

import android.content.Context
import com.ixtedor.music.R

/**
 * Utility object for formatting durations, file sizes, view counts, and relative timestamps.
 *
 * All methods that produce localized text accept a [Context] to resolve strings from
 * `strings.xml` so that the output adapts to the user's locale.
 */
object FormatUtils {

    // ── Duration ──────────────────────────────────────────────────────

    /**
     * Formats a duration given in milliseconds into a human-readable `m:ss` or `h:mm:ss` string.
     *
     * @param millis Duration in milliseconds; ≤ 0 returns `"0:00"`.
     * @return A formatted duration string (e.g. `"3:45"` or `"1:02:30"`).
     */
    fun formatDuration(millis: Long): String {
        // Zero and negative durations both render as "0:00" rather than a signed value.
        if (millis <= 0) return "0:00"
        val totalSeconds = millis / 1000
        val seconds = totalSeconds % 60
        // Hours are not wrapped, so 3,750,000 ms gives "1:02:30" and 90,000,000 ms gives
        // "25:00:00".
        val minutes = (millis / (1000 * 60)) % 60
        val hours = millis / (1000 * 60 * 60)

        // The hour field appears only when at least one full hour is present, so 59:59 stays in
        // the short form.
        return if (hours > 0) {
            String.format("%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%d:%02d", minutes, seconds)
        }
    }

    // ── File Size ─────────────────────────────────────────────────────

    /**
     * Formats a file size in bytes into a human-readable string with the most appropriate unit.
     *
     * Uses thresholds of 1 GB, 1 MB, and 1 KB to select the unit.
     *
     * @param bytes File size in bytes, or `null` if unknown.
     * @return A formatted size string (e.g. `"3.2 MB"`) or an empty string when [bytes] is `null`/zero.
     */
    fun formatFileSize(bytes: Long?): String {
        // Null, zero and negative sizes all produce an empty string, so callers can drop the part
        // entirely.
        if (bytes == null || bytes <= 0) return ""

        return when {
            // Units are 1024-based: 3,355,443 bytes is 3.2 × 1,048,576 and prints as "3.2 MB".
            bytes >= 1024 * 1024 * 1024 -> String.format("%.1f GB", bytes / (1024.0 * 1024 * 1024))
            bytes >= 1024 * 1024 -> String.format("%.1f MB", bytes / (1024.0 * 1024))
            bytes >= 1024 -> String.format("%.1f KB", bytes / 1024.0)
            else -> "${bytes} B"
        }
    }

    // ── View Count ────────────────────────────────────────────────────

    /**
     * Formats a raw view count into a short human-readable string (e.g. `"3.2M"`, `"45.0K"`).
     *
     * @param views Number of views, or `null` if unknown.
     * @return A formatted view-count string or an empty string when [views] is `null`/zero.
     */
    fun formatViewCount(views: Long?): String {
        if (views == null || views <= 0) return ""

        return when {
            // These thresholds are decimal, unlike file sizes: 1,500,000 prints "1.5M" and 45,000
            // prints "45.0K".
            views >= 1_000_000_000 -> String.format("%.1fB", views / 1_000_000_000.0)
            views >= 1_000_000 -> String.format("%.1fM", views / 1_000_000.0)
            views >= 1_000 -> String.format("%.1fK", views / 1_000.0)
            else -> views.toString()
        }
    }

    // ── Relative Time ─────────────────────────────────────────────────

    /**
     * Formats a Unix-millisecond timestamp into a localized relative time string (e.g. "Today", "3 days ago").
     *
     * @param context   Android [Context] used to resolve localized strings.
     * @param timestamp Epoch millis, or `null` if unknown.
     * @return A relative-time string or an empty string when [timestamp] is `null`/zero.
     */
    fun formatRelativeTime(context: Context, timestamp: Long?): String {
        if (timestamp == null || timestamp <= 0) return ""

        val now = System.currentTimeMillis()
        val diffMillis = now - timestamp
        // Integer division counts whole elapsed 24-hour periods, not calendar days: 23 hours ago
        // is "Today" and 36 hours ago is "Yesterday".
        val diffDays = diffMillis / (1000 * 60 * 60 * 24)

        return when {
            diffDays == 0L -> context.getString(R.string.today)
            diffDays == 1L -> context.getString(R.string.yesterday)
            diffDays < 7L -> context.getString(R.string.days_ago, diffDays)
            // Weeks, months and years are truncated approximations: 20 days gives 2 weeks, 95 days
            // gives 3 months with 30-day months, and 400 days gives 1 year.
            diffDays < 30L -> context.getString(R.string.weeks_ago, diffDays / 7)
            diffDays < 365L -> context.getString(R.string.months_ago, diffDays / 30)
            else -> context.getString(R.string.years_ago, diffDays / 365)
        }
    }

    // ── Popularity heuristic ──────────────────────────────────────────

    /**
     * Returns `true` if the given view count qualifies as "popular" (≥ 1 M views).
     *
     * @param viewCount Number of views, or `null`.
     */
    fun isPopular(viewCount: Long?): Boolean = viewCount != null && viewCount >= 1_000_000

    // ── Composite formatters ──────────────────────────────────────────

    /**
     * Builds a dot-separated info line combining duration, file size (if > 0)
     * and view count (if > 0).
     *
     * Example output: `"3:45 • 8.2 MB • 1.5M views"`
     *
     * @param context   Android [Context] used to resolve localized strings.
     * @param duration  Duration in milliseconds.
     * @param fileSize  File size in bytes, or `null` to omit.
     * @param viewCount View count, or `null` to omit.
     * @return A `" • "`-joined info string.
     */
    fun formatSongInfo(
        context: Context,
        duration: Long,
        fileSize: Long? = null,
        viewCount: Long? = null
    ): String {
        val parts = mutableListOf<String>()

        // Duration is always included, even when zero or negative, so this line never comes back
        // empty.
        parts.add(formatDuration(duration))

        // Non-positive values are skipped here so no empty part and no dangling separator reach
        // the joined string.
        fileSize?.let { if (it > 0) parts.add(formatFileSize(it)) }
        // The localized views label follows the short count, so 1,500,000 becomes "1.5M views".
        viewCount?.let { if (it > 0) parts.add("${formatViewCount(it)} ${context.getString(R.string.views)}") }

        return parts.joinToString(" • ")
    }

    /**
     * Like [formatSongInfo] but **omits duration**.
     *
     * @param context   Android [Context] used to resolve localized strings.
     * @param fileSize  File size in bytes, or `null` to omit.
     * @param viewCount View count, or `null` to omit.
     * @return A `" • "`-joined info string.
     */
    fun formatSongInfoWithoutDuration(
        context: Context,
        fileSize: Long? = null,
        viewCount: Long? = null
    ): String {
        val parts = mutableListOf<String>()
        fileSize?.let { if (it > 0) parts.add(formatFileSize(it)) }
        viewCount?.let { if (it > 0) parts.add("${formatViewCount(it)} ${context.getString(R.string.views)}") }
        // With both values null or non-positive this returns an empty string.
        return parts.joinToString(" • ")
    }
}
