/*
 * Hosts a Compose-only UI whose navigation is a remembered stack of Screen values, where the last
 * entry decides what is drawn. Pushing adds a screen; popping removes the top but never the last
 * one, so Home stays at the bottom. One ProgressStore and one Speaker are remembered for the
 * composition and handed down through composition locals. The speaker is shut down when AppRoot
 * leaves the composition.
 */
package com.zalrolix.ubumenyi

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/**
 * The whole UI is Compose; this activity only hosts AppRoot.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars and hides the navigation bar; status-bar icons
        // are not set to the light-background style.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
            hide(WindowInsetsCompat.Type.navigationBars())
        }
        setContent {
            UbumenyiTheme {
                AppRoot()
            }
        }
    }
}

// -- In-memory navigation (Screen.kt): no navigation library.

internal val LocalProgress = compositionLocalOf<ProgressStore?> { null }

@Composable
private fun AppRoot() {
    val ctx = LocalContext.current
    val store = remember { ProgressStore(ctx) }
    val speaker = remember { Speaker(ctx) }
    DisposableEffect(Unit) { onDispose { speaker.shutdown() } }

    val stack = remember { mutableStateListOf<Screen>(Screen.Home) }
    fun push(s: Screen) { stack.add(s) }
    // With only Home left, pop does nothing, so the stack is never empty.
    fun pop() { if (stack.size > 1) stack.removeAt(stack.lastIndex) }

    // Back is intercepted only while something can be popped; at Home it falls through to the
    // default handling.
    BackHandler(enabled = stack.size > 1) {
        // Speech stops first so narration does not keep playing over the screen underneath.
        speaker.stop()
        pop()
    }

    CompositionLocalProvider(LocalProgress provides store, LocalSpeaker provides speaker) {
        when (val s = stack.last()) {
            Screen.Home -> HomeScreen(
                onPickGrade = { push(Screen.GradeMenu(it)) },
                onRewards = { push(Screen.Rewards) },
                onParent = { push(Screen.ParentGate) },
            )
            is Screen.GradeMenu -> GradeScreen(
                grade = s.grade,
                onPickArea = { push(Screen.AreaMenu(s.grade, it)) },
                onBack = ::pop,
            )
            is Screen.AreaMenu -> AreaScreen(
                grade = s.grade,
                area = s.area,
                onPlay = { push(Screen.Play(it.id)) },
                onBack = ::pop,
            )
            is Screen.Play -> {
                // first throws NoSuchElementException if no catalog activity has this id.
                val activity = Catalog.activities.first { it.id == s.activityId }
                val list = Catalog.byAreaAndGrade(activity.area, activity.grade)
                // Example: third of five activities for its area and grade gives indexOfFirst 2,
                // so the label reads "Activity 3 of 5".
                ActivityHost(
                    activity = activity,
                    progressLabel = "Activity ${list.indexOfFirst { it.id == activity.id } + 1} of ${list.size}",
                    onDone = {
                        speaker.stop(); pop()
                    },
                )
            }
            Screen.Rewards -> RewardsScreen(onBack = ::pop)
            // Passing removes the gate before pushing the dashboard, so back from the dashboard
            // returns to Home, not the gate.
            Screen.ParentGate -> ParentGate(
                onPass = { stack.removeAt(stack.lastIndex); push(Screen.ParentDash) },
                onBack = ::pop,
            )
            Screen.ParentDash -> ParentDashboard(onBack = ::pop)
        }
    }
}
