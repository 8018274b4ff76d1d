// Stand-in for androidx.activity.compose (setContent, BackHandler), served only as an Android
// aar: setContent keeps the content, with the activity as LocalContext, for a Compose scene to
// draw; BackHandler registers with the activity while it is in the composition.
package androidx.activity.compose

import androidx.activity.BackCallback
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/**
 * Unlike the library, this only stores the content; it sets no view.
 */
fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    this.content = { CompositionLocalProvider(LocalContext provides this) { content() } }
}

@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    val activity = LocalContext.current as ComponentActivity
    val callback = remember { BackCallback(enabled, onBack) }
    SideEffect {
        callback.enabled = enabled
        callback.onBack = onBack
    }
    DisposableEffect(activity) {
        activity.backHandlers.add(callback)
        onDispose { activity.backHandlers.remove(callback) }
    }
}
