package com.ixtedor.music.presentation.auth

import androidx.compose.runtime.MutableState

internal class EmailChangeHandler(
  private val `$email$delegate`: MutableState<String>,
) : Function1<String, Unit> {
  public override operator fun invoke(it: String) {
    // Each edit is stored as typed, so blank checks happen only at submit.
    `$email$delegate`.value = it
  }
}
