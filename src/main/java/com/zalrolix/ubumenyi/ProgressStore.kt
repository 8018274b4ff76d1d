/*
 * Keeps each activity's best star rating and the child's name in private SharedPreferences,
 * mirrored into Compose snapshot state so readers recompose when values change. Stars for catalog
 * activities are loaded once at construction. award and setChildName update state first and then
 * save asynchronously with apply. Completion fractions and badges are never stored; they are
 * recomputed from Catalog on every call.
 */
package com.zalrolix.ubumenyi

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap

class ProgressStore(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("ubumenyi_progress", Context.MODE_PRIVATE)

    // Best stars (1..3) per activity id.
    val stars: SnapshotStateMap<String, Int> = mutableStateMapOf<String, Int>().apply {
        // Only ids in Catalog.activities are loaded, and a missing key reads as 0 and is skipped,
        // so the map holds only completed activities.
        for (a in Catalog.activities) {
            val s = prefs.getInt("stars_${a.id}", 0)
            if (s > 0) put(a.id, s)
        }
    }
    val childName: MutableState<String> = mutableStateOf(prefs.getString("child_name", "Friend") ?: "Friend")

    fun starsFor(id: String): Int = stars[id] ?: 0
    fun isCompleted(id: String) = starsFor(id) > 0

    fun award(id: String, earned: Int) {
        // Earned is clamped to 1..3 and never lowers a record: prior 2 with earned 5 saves 3, and
        // prior 3 with earned 1 stays 3.
        val best = maxOf(starsFor(id), earned.coerceIn(1, 3))
        stars[id] = best
        prefs.edit().putInt("stars_$id", best).apply()
    }

    fun setChildName(name: String) {
        // Blank names fall back to "Friend", and that fallback is also what gets saved.
        childName.value = name.ifBlank { "Friend" }
        prefs.edit().putString("child_name", childName.value).apply()
    }

    fun completedCount(): Int = Catalog.activities.count { isCompleted(it.id) }
    fun totalCount(): Int = Catalog.activities.size
    fun totalStars(): Int = Catalog.activities.sumOf { starsFor(it.id) }

    fun areaProgress(area: LearningArea): Float {
        val items = Catalog.activities.filter { it.area == area }
        if (items.isEmpty()) return 0f
        // For example, 2 of 5 completed gives 0.4f; an area with no activities returns 0f instead
        // of dividing by zero.
        return items.count { isCompleted(it.id) }.toFloat() / items.size
    }

    fun areaProgress(area: LearningArea, grade: Grade): Float {
        val items = Catalog.byAreaAndGrade(area, grade)
        if (items.isEmpty()) return 0f
        return items.count { isCompleted(it.id) }.toFloat() / items.size
    }

    fun gradeProgress(grade: Grade): Float {
        val items = Catalog.byGrade(grade)
        if (items.isEmpty()) return 0f
        return items.count { isCompleted(it.id) }.toFloat() / items.size
    }

    /** Badges earned from area completion, grade completion and total stars. */
    fun badges(): List<String> {
        val list = mutableListOf<String>()
        for (area in LearningArea.values()) {
            // Only the title text before the first colon is used; a title with no colon is kept
            // whole.
            if (areaProgress(area) >= 1f) list += "${area.emoji} ${area.title.substringBefore(':')} Explorer"
        }
        for (g in Grade.values()) {
            if (gradeProgress(g) >= 1f) list += "🎓 ${g.title} Graduate"
        }
        if (totalStars() >= 10) list += "⭐ Ten-Star Star"
        return list
    }
}
