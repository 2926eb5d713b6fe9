package com.ixtedor.music.data.preferences

/**
 * Holds the user-tunable weights for the recommendation engine's composite scoring formula.
 *
 * @property artistAffinity Weight on artist affinity signals.
 * @property favorites Weight on favorite song signals.
 * @property discovery Weight on discovery signals.
 */
data class RecommendationWeights(
    val artistAffinity: Float,
    val favorites: Float,
    val discovery: Float,
)
