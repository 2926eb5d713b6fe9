package com.ixtedor.music.domain.model

// ───────────────────────────────────────────
// RADIO MODEL
// ───────────────────────────────────────────
data class RadioStation(
    val id: String,
    val name: String,
    val streamUrl: String,
    val logoUrl: String?,
    val tags: List<String>,
    val countryCode: String
)
