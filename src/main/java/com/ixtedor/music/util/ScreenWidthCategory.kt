package com.ixtedor.music.util

/**
 * Screen width categories.
 */
enum class ScreenWidthCategory {
    /**
     * Ranges are decided by getScreenWidthCategory, where exactly 600dp is MEDIUM and exactly
     * 840dp is EXPANDED.
     */
    COMPACT,   // < 600dp (phones)
    MEDIUM,    // 600-840dp (small tablets)
    EXPANDED   // >= 840dp (large tablets)
}
