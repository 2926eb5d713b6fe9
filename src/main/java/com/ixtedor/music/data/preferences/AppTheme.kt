/*
 * The five themes the app can be switched between.
 */
package com.ixtedor.music.data.preferences

enum class AppTheme {
    LIGHT,
    DARK,
    AMOLED,
    NEON_BLUE,
    NEON_PURPLE
}
