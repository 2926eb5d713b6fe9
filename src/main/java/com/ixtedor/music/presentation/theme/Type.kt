package com.ixtedor.music.presentation.theme

import androidx.compose.material3.Typography

/**
 * Material 3's default type scale; screens adjust individual styles with copy() where they need
 * to.
 */
val Typography = Typography()
