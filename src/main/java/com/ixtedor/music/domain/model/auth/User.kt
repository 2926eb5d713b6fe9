/*
 * Immutable user record; only id and email are required, and premium defaults to false.
 */
package com.ixtedor.music.domain.model.auth

data class User(
    val id: String,
    val email: String,
    val displayName: String? = null,
    val photoUrl: String? = null,
    val isPremium: Boolean = false
)
