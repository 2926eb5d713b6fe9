package com.ixtedor.music.presentation.player

import com.ixtedor.music.domain.model.Song

// Clase para las claves (keys) del bloque "Reproducir a continuación" (PlayNext)
class QueueBottomSheetPlayNextKey(
    private val playNextStart: Int,
    private val queue: List<Song>
) : (Int) -> Any {

    override fun invoke(kOffset: Int): Any {
        // Índice real en la cola; si queda fuera de rango se usa una clave de error con el kOffset.
        val realIndex = playNextStart + kOffset
        // The real index in the key keeps the keys distinct when the same song is queued twice.
        // For example, playNextStart 3 and kOffset 2 give "<id>_playnext_5".
        return if (realIndex in queue.indices) {
            "${queue[realIndex].id}_playnext_$realIndex"
        } else {
            "err_pn_$kOffset"
        }
    }
}
