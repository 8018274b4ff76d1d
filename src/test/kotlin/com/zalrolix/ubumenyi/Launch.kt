package com.zalrolix.ubumenyi

import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

/**
 * Does the device's part: launches MainActivity as Android would, draws its content headless
 * with Compose while [block] runs, then closes the screen and destroys the activity.
 */
@OptIn(ExperimentalTestApi::class)
fun launch(block: ComposeUiTest.(MainActivity) -> Unit) {
    // setup() takes the activity through create, start and resume, so onCreate has run before
    // content is read; the !! throws if onCreate never called setContent.
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    runComposeUiTest {
        setContent { controller.get().content!!() }
        block(controller.get())
    }
    // The activity is destroyed only after the Compose test has closed its screen.
    controller.destroy()
}

/** Plays the speech engine's part: US English is there and the engine reports it is ready. */
fun speechReady(): ShadowTextToSpeech {
    // Added before onInit below, so US English is already available when the engine reports ready.
    ShadowTextToSpeech.addLanguageAvailability(Locale.US)
    // This is the last engine created, so it must run after the code under test has made its
    // engine.
    val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
    tts.onInitListener.onInit(TextToSpeech.SUCCESS)
    return tts
}

/** Taps from Home through the activity's grade and area to the activity itself. */
@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.open(activity: Activity) {
    for (text in listOf(activity.grade.title, activity.area.title, activity.title)) {
        onNodeWithText(text).performClick()
    }
}
