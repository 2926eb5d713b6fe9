/*
 * Function object that returns its Int argument unchanged, so 7 gives 7.
 */
package com.ixtedor.music.presentation.auth

internal class IdentityInt : (Int) -> Int {
    override fun invoke(value: Int): Int = value

}
