/*
 * Closed set of navigation destinations; variants carry the grade, area or activity id that the
 * screen needs.
 */
package com.zalrolix.ubumenyi

sealed interface Screen {
    data object Home : Screen
    data class GradeMenu(val grade: Grade) : Screen
    data class AreaMenu(val grade: Grade, val area: LearningArea) : Screen
    data class Play(val activityId: String) : Screen
    data object ParentGate : Screen
    data object ParentDash : Screen
    data object Rewards : Screen
}
