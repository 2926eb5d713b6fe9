/*
 * Decides whether an e-mail is on a fixed premium tester list. The stored entries are lowercased
 * and trimmed once, when the object first initializes, and each lookup applies the same
 * normalization to its input before checking set membership.
 */
package com.ixtedor.music.util

object AuthConstants {
    /**
     * Premium tester e-mail addresses, normalized to lowercase and trimmed.
     */
    private val PREMIUM_TESTER_EMAILS = setOf(
        "tester01@mail.example", "tester02@mail.example", "tester03@mail.example",
        "tester04@mail.example", "tester05@mail.example", "tester06@mail.example",
        "tester07@mail.example", "Tester08@mail.example", "tester09@mail.example",
        "tester04@mail.example", "tester10@mail.example", "tester11@mail.example",
        "tester12@mail.example", "tester03@mail.example", "tester13@mail.example",
        "tester14@mail.example", "tester06@mail.example", "tester15@mail.example",
        "tester16@mail.example", "tester01@mail.example", "tester17@mail.example",
        "tester18@mail.example", "tester19@mail.example", "tester20@mail.example",
        "tester21@mail.example", "tester22@mail.example", "tester23@mail.example",
        "tester24@mail.example", "tester25@mail.example", "tester26@mail.example",
        "tester27@mail.example", "tester28@mail.example", "tester29@mail.example",
        "tester30@mail.example", "tester31@mail.example", "tester32@mail.example",
        "tester33@mail.example", "tester34@mail.example", "tester35@mail.example",
        "tester36@mail.example"
    ).map { it.lowercase().trim() }.toSet()

    fun isPremiumTester(email: String?): Boolean {
        // A null e-mail never counts as a tester, and no error is raised.
        if (email == null) return false
        // Normalizing the input the same way as the stored entries means that a value differing
        // only in letter case or surrounding whitespace still matches.
        return PREMIUM_TESTER_EMAILS.contains(email.lowercase().trim())
    }
}
