package com.ixtedor.music.presentation.player

import com.ixtedor.music.domain.model.Song

// Clase para las claves (keys) del bloque "Añadidos manualmente" (Manual)
class QueueBottomSheetManualKey(
    private val manualStart: Int,
    private val queue: List<Song>
) : (Int) -> Any {

    override fun invoke(kOffset: Int): Any {
        // Índice real en la cola; si queda fuera de rango se usa una clave de error con el kOffset.
        val realIndex = manualStart + kOffset
        // The "_manual_" tag keeps these keys apart from the PlayNext keys. For example,
        // manualStart 4 and kOffset 1 give "<id>_manual_5".
        return if (realIndex in queue.indices) {
            "${queue[realIndex].id}_manual_$realIndex"
        } else {
            "err_m_$kOffset"
        }
    }
}
