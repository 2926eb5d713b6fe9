/*
 * Exception signalling an unverified email; its message defaults when none is given.
 */
package com.ixtedor.music.domain.model.auth

class EmailNotVerifiedException(
    message: String = "Email not verified"
) : Exception(message)
