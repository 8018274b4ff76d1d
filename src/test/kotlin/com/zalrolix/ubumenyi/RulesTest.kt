/*
 * Checks the rules under the screens directly: star awards, progress fractions, badges, the
 * catalog's payload rules and speech cleanup. Robolectric gives each test a fresh application, so
 * each store starts empty.
 */
package com.zalrolix.ubumenyi

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules that the menus, the players, rewards and the dashboard rest on. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own store.
     */
    private val store = ProgressStore(RuntimeEnvironment.getApplication())

    @Test
    fun awardClampsAndKeepsTheBest() {
        // An award of 0 is stored as 1.
        store.award("n1_numeracy_touch", 0)
        assertEquals(1, store.starsFor("n1_numeracy_touch"))
        // An award of 5 is clamped to 3, and a later 2 does not lower the best.
        store.award("n1_numeracy_touch", 5)
        store.award("n1_numeracy_touch", 2)
        assertEquals(3, store.starsFor("n1_numeracy_touch"))
        assertEquals(3, ProgressStore(RuntimeEnvironment.getApplication()).starsFor("n1_numeracy_touch"))
    }

    @Test
    fun progressCountsCompletedActivities() {
        assertEquals(0f, store.areaProgress(LearningArea.NUMERACY, Grade.N1))
        store.award("n1_numeracy_touch", 3)
        // One award fills N1 numeracy but leaves N2 numeracy at zero.
        assertEquals(1f, store.areaProgress(LearningArea.NUMERACY, Grade.N1))
        assertEquals(0f, store.areaProgress(LearningArea.NUMERACY, Grade.N2))
        // With no grade given, the one completed numeracy activity counts as a third of the area.
        assertEquals(1 / 3f, store.areaProgress(LearningArea.NUMERACY), 1e-6f)
        assertEquals(1 / 6f, store.gradeProgress(Grade.N1), 1e-6f)
    }

    @Test
    fun badgesNeedAWholeAreaAWholeGradeOrTenStars() {
        // Three stars on every numeracy activity earns the area badge alone.
        Catalog.activities.filter { it.area == LearningArea.NUMERACY }.forEach { store.award(it.id, 3) }
        assertEquals(listOf("🔢 Numeracy Explorer"), store.badges())
        val rest = Catalog.byGrade(Grade.N1).filter { it.area != LearningArea.NUMERACY }
        // A single further star reaches the ten-star badge.
        store.award(rest.first().id, 1)
        assertEquals(listOf("🔢 Numeracy Explorer", "⭐ Ten-Star Star"), store.badges())
        rest.forEach { store.award(it.id, 1) }
        // Checked with contains, since other badges are earned by then too.
        assertTrue(store.badges().contains("🎓 Nursery 1 Graduate"))
    }

    @Test
    fun catalogKeepsEachPayloadsRules() {
        // Ids must be unique.
        assertEquals(Catalog.activities.size, Catalog.activities.map { it.id }.toSet().size)
        for (grade in Grade.entries) for (area in LearningArea.entries) {
            // Every grade has activities in every area.
            assertFalse(Catalog.byAreaAndGrade(area, grade).isEmpty())
        }
        for (a in Catalog.activities) {
            val p = a.payload
            // As an expression with no else, the when must cover every payload type.
            val type = when (p) {
                is StoryPayload -> ActivityType.STORY.also { assertTrue(p.pages.isNotEmpty()) }
                is TapIdentifyPayload -> ActivityType.TAP_IDENTIFY.also { assertTrue(p.rounds.all { r -> r.options.any { it.correct } }) }
                is DragMatchPayload -> ActivityType.DRAG_MATCH.also { assertTrue(p.items.isNotEmpty()) }
                is CountSelectPayload -> ActivityType.COUNT_SELECT.also { assertTrue(p.rounds.all { it.count in 1..6 }) }
                is TracePayload -> ActivityType.TRACE.also { assertTrue(p.glyphs.isNotEmpty()) }
                is MemoryPayload -> ActivityType.MEMORY.also { assertEquals(p.faces.size, p.faces.toSet().size) }
                is SequencePayload -> ActivityType.SEQUENCE.also { assertTrue(p.items.size >= 2) }
                is SortPayload -> ActivityType.SORT.also { assertTrue(p.items.all { it.bin in p.bins }) }
            }
            // The declared type must agree with the payload's class; the id names any failure.
            assertEquals(a.id, type, a.type)
        }
    }

    @Test
    fun speechDropsEmojiAndSymbols() {
        val speaker = Speaker(RuntimeEnvironment.getApplication())
        val tts = speechReady()
        speaker.speak("⭐ Well done! → 🎉")
        // Emoji and the arrow are dropped and the spaces around them trimmed.
        assertEquals("Well done!", tts.lastSpokenText)
    }
}
