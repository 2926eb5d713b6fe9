/*
 * Maps each Int to itself, so every input comes back unchanged.
 */
package com.ixtedor.music.presentation.auth

internal class LoginScreenIntIdentity : Function1<Int, Int> {
  public override operator fun invoke(value: Int): Int {
    return value
  }
}
