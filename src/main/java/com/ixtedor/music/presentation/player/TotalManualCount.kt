/*
 * Returns the sum of the two counts, doing nothing else.
 */
package com.ixtedor.music.presentation.player

private suspend fun totalManualCount(first: Int, second: Int): Int =
	first + second
