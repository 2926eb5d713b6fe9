// Stand-in media for the stand-in server: generated WAV tones for audio and streams, generated PNG images for thumbnails and logos.
package com.ixtedor.music.standin

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.sin

/** Media made from a key (a video or station id): the same key always gives the same bytes. */
object Media {
    private const val RATE = 8000

    fun wavSize(seconds: Int): Int = 44 + RATE * seconds

    /** 8 kHz, 8-bit mono PCM: a tone whose pitch depends on the key. */
    fun wav(key: String, seconds: Int): ByteArray {
        val samples = RATE * seconds
        val pitch = 220 + Math.floorMod(key.hashCode(), 440)
        val out = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN)
        out.put("RIFF".toByteArray()).putInt(36 + samples).put("WAVE".toByteArray())
        out.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(RATE).putInt(RATE).putShort(1).putShort(8)
        out.put("data".toByteArray()).putInt(samples)
        for (i in 0 until samples) out.put((128 + 60 * sin(2 * PI * pitch * i / RATE)).toInt().toByte())
        return out.array()
    }

    /** A two-colour image whose colours depend on the key. */
    fun png(key: String, width: Int, height: Int): ByteArray {
        System.setProperty("java.awt.headless", "true")
        val hash = key.hashCode()
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color(hash and 0xFFFFFF)
            fillRect(0, 0, width, height)
            color = Color((hash ushr 8) xor 0x5A5A5A and 0xFFFFFF)
            fillOval(width / 4, height / 4, width / 2, height / 2)
            dispose()
        }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }
}
