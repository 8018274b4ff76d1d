/*
 * Drives the app under Robolectric with Compose UI tests: each test launches it, taps through
 * screens by their visible text, and checks what is shown, spoken or stored. Speech is checked
 * through the shadow of a TextToSpeech instance, and saved progress through a fresh ProgressStore
 * on the application context. Tests that call launch twice use the second launch as a restart, so
 * what it shows must have been read back from storage.
 */
package com.zalrolix.ubumenyi

import android.speech.tts.TextToSpeech
import android.view.WindowInsets
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Read anew on each access; used to open ProgressStore outside the screens.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun launchShowsHomeEdgeToEdge() = launch { activity ->
        onNodeWithText("Ubumenyi Bw'Abana").assertIsDisplayed()
        for (grade in Grade.entries) {
            onNodeWithText(grade.title).assertIsDisplayed()
            onNodeWithText(grade.ages).assertIsDisplayed()
        }
        onNodeWithText("🏆 Rewards").assertIsDisplayed()
        onNodeWithText("👪 Parents").assertIsDisplayed()
        // Edge to edge: the window does not fit system windows, and the navigation bars are not
        // among the requested visible types.
        assertFalse(activity.window.decorFitsSystemWindows())
        assertEquals(0, activity.window.insetsController!!.requestedVisibleTypes and WindowInsets.Type.navigationBars())
        assertEquals("Ubumenyi", activity.title)
    }

    @Test
    fun pickGradeSpeaksAndListsTheSixAreas() = launch {
        val tts = speechReady()
        onNodeWithText("Nursery 2").performClick()
        // Picking a grade speaks its title.
        assertEquals("Nursery 2", tts.lastSpokenText)
        onNodeWithText("Nursery 2 (4-5 years)").assertIsDisplayed()
        for (area in LearningArea.entries) {
            // Not every area may fit on screen, so each is scrolled into view before its tagline
            // is checked.
            onNode(hasScrollAction()).performScrollToNode(hasText(area.title))
            onNodeWithText(area.tagline).assertIsDisplayed()
        }
    }

    @Test
    fun pickAreaSpeaksAndListsItsActivities() = launch {
        val tts = speechReady()
        onNodeWithText("Nursery 3").performClick()
        onNodeWithText("Numeracy").performClick()
        assertEquals("Numeracy", tts.lastSpokenText)
        onNodeWithText("Count to Six").assertIsDisplayed()
        onNodeWithText("🔢").assertIsDisplayed()
        // No stars are shown before any activity is played.
        assertEquals(0, onAllNodesWithText("⭐").fetchSemanticsNodes().size)
    }

    @Test
    fun backClosesTheTopScreenThenLeavesTheApp() = launch { activity ->
        val tts = speechReady()
        onNodeWithText("Nursery 1").performClick()
        onNodeWithText("Numeracy").performClick()
        // System back returns to the previous screen and stops any speech.
        runOnIdle { activity.onBackPressed() }
        onNodeWithText("Pick something to learn:").assertIsDisplayed()
        assertTrue(tts.isStopped)
        // The on-screen ◀ leads back to the grade choice; system back from there finishes the
        // activity.
        onNodeWithText("◀").performClick()
        onNodeWithText("Choose your class:").assertIsDisplayed()
        assertFalse(activity.isFinishing)
        runOnIdle { activity.onBackPressed() }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun rewardsShowStarsBadgesAndStickers() {
        launch {
            onNodeWithText("🏆 Rewards").performClick()
            onNodeWithText("0 of 18 activities done").assertIsDisplayed()
            onNodeWithText("Finish a whole learning area to earn your first badge!").assertIsDisplayed()
            onNodeWithText("Play an activity to earn stickers!").assertIsDisplayed()
        }
        // Written straight to storage between launches: one numeracy activity per grade at 3 stars
        // gives 9 stars and 3 of 18 done, and finishing the area earns its badge.
        val store = ProgressStore(app)
        Catalog.activities.filter { it.area == LearningArea.NUMERACY }.forEach { store.award(it.id, 3) }
        launch {
            onNodeWithText("🏆 Rewards").performClick()
            onNodeWithText("9 stars").assertIsDisplayed()
            onNodeWithText("3 of 18 activities done").assertIsDisplayed()
            onNodeWithText("🔢 Numeracy Explorer").assertIsDisplayed()
            onNodeWithText("Count to Six").assertIsDisplayed()
            onNodeWithText("‹").performClick()
            onNodeWithText("Choose your class:").assertIsDisplayed()
        }
    }

    @Test
    fun parentGateOpensOnlyOnTheRightAnswer() = launch { activity ->
        onNodeWithText("👪 Parents").performClick()
        // One above the right sum is tried first and keeps the gate shown; only the sum opens the
        // dashboard.
        val answer = gateAnswer()
        onNodeWithText("${answer + 1}").performClick()
        onNodeWithText("🔒 For Grown-Ups").assertIsDisplayed()
        onNodeWithText("$answer").performClick()
        onNodeWithText("Parent Dashboard").assertIsDisplayed()
        runOnIdle { activity.onBackPressed() }
        onNodeWithText("Choose your class:").assertIsDisplayed()
    }

    @Test
    fun dashboardSavesTheNameAndShowsProgress() = launch {
        openDashboard()
        onNodeWithText("0 / 18 activities · 0 stars").assertExists()
        onNodeWithText("🗣️ Language & Literacy: English").assertExists()
        onNodeWithText("Badges Earned (0)").assertExists()
        onNodeWithText("Privacy").assertExists()
        // Clearing the field leaves Friend as the stored name; typed text is saved as it is
        // entered.
        onNode(hasSetTextAction()).performTextClearance()
        assertEquals("Friend", ProgressStore(app).childName.value)
        onNode(hasSetTextAction()).performTextInput("Keza")
        assertEquals("Keza", ProgressStore(app).childName.value)
    }

    @Test
    fun progressLastsAcrossRestarts() {
        // This activity has two rounds, happy then sad, so the two taps below finish it with no
        // mistakes and 3 stars.
        val faces = Catalog.activities.first { it.id == "n1_social_faces" }
        launch {
            open(faces)
            onNodeWithText("Happy").performClick()
            onNodeWithText("Sad").performClick()
            onNodeWithText("✔ Done").performClick()
            // Two ◀ taps lead back to the home screen, where the Parents button is.
            onNodeWithText("◀").performClick()
            onNodeWithText("◀").performClick()
            openDashboard()
            onNode(hasSetTextAction()).performTextClearance()
            onNode(hasSetTextAction()).performTextInput("Manzi")
        }
        // The second launch must read back the 3 stars and the name typed above.
        launch {
            openDashboard()
            onNodeWithText("1 / 18 activities · 3 stars").assertExists()
            onNode(hasText("Manzi") and hasSetTextAction()).assertExists()
        }
    }

    @Test
    fun speechStopsOnLeavingAndIsReleasedOnClose() {
        // lateinit so the shadow can still be checked after the launch block ends.
        lateinit var tts: ShadowTextToSpeech
        launch {
            tts = speechReady()
            open(Catalog.activities.first { it.id == "n1_numeracy_touch" })
            waitForIdle()
            // The instruction is spoken on opening the activity.
            assertEquals("Count, then touch just that many.", tts.lastSpokenText)
            onNodeWithText("◀").performClick()
            assertTrue(tts.isStopped)
            onNodeWithText("Touch and Count").assertIsDisplayed()
            assertFalse(tts.isShutdown)
        }
        // Once the launch block has ended, the speech engine has been shut down.
        assertTrue(tts.isShutdown)
    }

    @Test
    fun nothingIsSpokenWithoutUsEnglish() = launch {
        // Only a successful init is reported here; with that alone, picking a grade speaks
        // nothing.
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        onNodeWithText("Nursery 1").performClick()
        assertNull(tts.lastSpokenText)
    }

    private fun ComposeUiTest.gateAnswer(): Int {
        // single fails the test unless exactly one node holds the text " = ?".
        val question = onAllNodes(hasText(" = ?", substring = true)).fetchSemanticsNodes().single()
        // Takes the two numbers of the a + b question and returns their sum.
        val (a, b) = Regex("""(\d+) \+ (\d+)""").find(question.config[SemanticsProperties.Text].first().text)!!.destructured
        return a.toInt() + b.toInt()
    }

    /**
     * Passes the gate with the right answer.
     */
    private fun ComposeUiTest.openDashboard() {
        onNodeWithText("👪 Parents").performClick()
        onNodeWithText("${gateAnswer()}").performClick()
    }
}
