/*
 * Plays each kind of activity through the real screens, from Home to its end. `play` launches the
 * app, taps through to the activity found by id, and checks that it stands alone. It then runs the
 * test's own moves, which make some wrong plays to check the feedback, finish the activity and
 * return their mistakes. Last, it checks that the result, list and store all show three stars less
 * those mistakes.
 */
package com.zalrolix.ubumenyi

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Each kind of activity played from Home to its end, then its stars in the list and the store. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class PlayTest {
    /** [moves] plays the activity to its end and gives the number of mistakes it made. */
    private fun play(id: String, moves: ComposeUiTest.(Activity) -> Int) = launch {
        val activity = Catalog.activities.first { it.id == id }
        open(activity)
        onNodeWithText("Activity 1 of 1").assertIsDisplayed()
        // One mistake gives "⭐⭐" on the result screen; no mistakes gives three stars.
        val stars = 3 - moves(activity)
        onNodeWithText("⭐".repeat(stars)).assertIsDisplayed()
        onNodeWithText("✔ Done").performClick()
        onNodeWithText("⭐").assertIsDisplayed()
        // A new ProgressStore reads back the award, so the stars must outlive the screen that gave
        // them.
        assertEquals(stars, ProgressStore(RuntimeEnvironment.getApplication()).starsFor(id))
    }

    @Test
    fun story() = play("n1_english_hello") {
        // Called after launch and open, so the activity's speech engine already exists as the last
        // instance.
        val tts = speechReady()
        onNodeWithText("Sun").performClick()
        assertEquals("Sun", tts.lastSpokenText)
        onNodeWithText("Next ▶").performClick()
        // Next speaks the new page's text.
        assertEquals("Keza says hello to her friend.", tts.lastSpokenText)
        onNodeWithText("Next ▶").performClick()
        onNodeWithText("The End ✔").performClick()
        // Story pages have no wrong move, so the story ends with three stars.
        0
    }

    @Test
    fun tapIdentifyCountsOnlyCorrectOptions() = play("n1_discovery_animals") {
        // Hen is wrong for the first round; the tap costs a mistake and the round stays. Cow
        // answers it, and then the prompt asks for the hen.
        onNodeWithText("Hen").performClick()
        onNodeWithText("Hen? Try again!").assertIsDisplayed()
        onNodeWithText("Cow").performClick()
        onNodeWithText("Find the hen").assertIsDisplayed()
        onNodeWithText("Hen").performClick()
        1
    }

    @Test
    fun countSelectNeedsExactlyN() = play("n1_numeracy_touch") { activity ->
        (activity.payload as CountSelectPayload).rounds.forEachIndexed { round, r ->
            val touches = if (round == 0) r.count + 1 else r.count
            // In the first round one emoji too many is touched, so Check is refused; if count is
            // 1, two are touched.
            repeat(touches) { onAllNodesWithText(r.emoji)[it].performClick() }
            onNodeWithText("✔ Check").performClick()
            if (round == 0) {
                onNodeWithText("Touch 1 🍌").assertIsDisplayed()
                // Touching the first emoji again takes it back to exactly count, and Check then
                // passes.
                onAllNodesWithText(r.emoji)[0].performClick()
                onNodeWithText("✔ Check").performClick()
            }
        }
        1
    }

    @Test
    fun memoryMatchesPairs() = play("n1_arts_colours") { activity ->
        val faces = (activity.payload as MemoryPayload).faces
        var mistakes = 0
        // Matches a card face down ("❓") or showing any face.
        val isCard = faces.fold(hasText("❓")) { m, face -> m or hasText(face) }
        // The clock stands still while a card is read, so two unlike cards stay up until moved on.
        mainClock.autoAdvance = false
        // The face turned up, or null once the last pair ends the game.
        fun flip(i: Int): String? {
            onAllNodes(isCard)[i].performClick()
            // The held clock only draws the flip when moved on by a frame.
            mainClock.advanceTimeByFrame()
            // Null when card i is gone after the last pair, because the game has ended.
            return onAllNodes(isCard).fetchSemanticsNodes().getOrNull(i)?.config?.get(SemanticsProperties.Text)?.first()?.text
        }
        val known = mutableMapOf<Int, String>()
        val matched = mutableSetOf<Int>()
        // Each face is on two cards, so the loop runs until every index is matched.
        while (matched.size < faces.size * 2) {
            val left = (0 until faces.size * 2).filter { it !in matched }
            // Two cards already seen alike are matched straight away.
            val pair = left.filter { it in known }.groupBy { known[it] }.values.firstOrNull { it.size == 2 }
            // Without a known pair, an unseen card is turned first.
            val a = pair?.get(0) ?: left.first { it !in known }
            val face = flip(a)!!
            // After a known pair, a seen card with a's face is tried, then any other unseen card.
            val b = pair?.get(1) ?: left.firstOrNull { it != a && known[it] == face } ?: left.first { it != a && it !in known }
            known[a] = face
            // A null means the game just ended on this pair, so it counts as a match.
            known[b] = flip(b) ?: face
            // An unlike pair costs a mistake, and a second passes so both cards can turn back
            // before the next flip.
            if (known[b] == face) matched += listOf(a, b) else { mistakes++; mainClock.advanceTimeBy(1000) }
        }
        // The result checks after the moves run with the clock moving by itself again.
        mainClock.autoAdvance = true
        mistakes
    }

    @Test
    fun sequenceNeedsTheOrder() = play("n1_physical_wash") { activity ->
        val items = (activity.payload as SequencePayload).items
        // The second step tapped first is refused and costs one mistake.
        onNodeWithText(items[1].label).performClick()
        onNodeWithText("${items[1].label}? Not yet!").assertIsDisplayed()
        items.forEach { onNodeWithText(it.label).performClick() }
        1
    }

    @Test
    fun sortTakesEachItemToItsBasket() = play("n2_arts_colours") { activity ->
        onNodeWithText("Strawberry").performClick()
        // The strawberry sent to the Yellow basket is refused.
        onNodeWithText("🧺 Yellow").performClick()
        onNodeWithText("Not in Yellow!").assertIsDisplayed()
        (activity.payload as SortPayload).items.forEach {
            onNodeWithText(it.label).performClick()
            onNodeWithText("🧺 ${it.bin}").performClick()
        }
        1
    }

    @Test
    fun dragMatchKeepsCardsOnlyInTheirSlot() = play("n2_discovery_homes") { activity ->
        fun drag(label: String, slot: String) {
            // The slot and card centres are both in root coordinates, so their difference is the
            // distance to drag.
            val to = onNodeWithText(slot).fetchSemanticsNode().boundsInRoot.center
            val from = onNodeWithText(label).fetchSemanticsNode().boundsInRoot.center
            // The swipe starts at the card's own centre and ends on the slot's centre.
            onNodeWithText(label).performTouchInput { swipe(center, center + (to - from)) }
        }
        drag("Fish", "Tree")
        onNodeWithText("Fish? Not there!").assertIsDisplayed()
        (activity.payload as DragMatchPayload).items.forEach { drag(it.label, it.target) }
        1
    }

    @Test
    fun traceNeedsTheGlyphCovered() = play("n2_numeracy_trace") { activity ->
        onNodeWithText("Next ▶").performClick()
        onNodeWithText("Keep tracing!").assertIsDisplayed()
        (activity.payload as TracePayload).glyphs.forEach { glyph ->
            onNodeWithContentDescription("Trace $glyph").performTouchInput {
                // The swipe zig-zags 240 px across the glyph on 11 rows, 24 px apart, going from y
                // 20 down to y 260.
                down(Offset(centerX - 120, 20f))
                for (row in 0..10) {
                    moveTo(Offset(centerX + if (row % 2 == 0) 120 else -120, 20f + row * 24))
                }
                up()
            }
            onNodeWithText("Next ▶").performClick()
        }
        0
    }
}
