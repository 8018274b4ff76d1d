/*
 * Wraps TextToSpeech. Setup finishes asynchronously in the constructor callback, which sets ready;
 * until then, speak and stop do nothing, and shutdown releases the engine.
 */
package com.zalrolix.ubumenyi

import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.Locale

/** Thin wrapper around Android's Text-To-Speech engine. */
class Speaker(context: Context) {
    private var ready = false
    private val tts: TextToSpeech = TextToSpeech(context.applicationContext) { status ->
        if (status == TextToSpeech.SUCCESS) {
            val r = tts.setLanguage(Locale.US)
            // Missing data or an unsupported language leaves ready false, so speech stays silent.
            ready = r != TextToSpeech.LANG_MISSING_DATA && r != TextToSpeech.LANG_NOT_SUPPORTED
            tts.setSpeechRate(0.9f)    // slightly slower
            tts.setPitch(1.15f)        // slightly higher pitch
        }
    }

    fun speak(text: String) {
        if (!ready || text.isBlank()) return
        // Drop symbols and emoji, keeping letters and digits.
        val clean = text.filter { it.code < 0x2190 || it.isLetterOrDigit() }.trim()
        // If filtering removes everything, the original text is spoken instead.
        val toSpeak = if (clean.isNotBlank()) clean else text
        // QUEUE_FLUSH cuts off any speech still playing, so only the latest text is heard.
        tts.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null, "utt")
    }

    fun stop() { if (ready) tts.stop() }

    fun shutdown() {
        tts.stop()
        tts.shutdown()
    }
}
