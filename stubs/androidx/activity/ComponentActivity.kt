// Stand-in for androidx.activity.ComponentActivity, which is served only as an Android aar that
// no Maven build here can use: an Activity that keeps the content given to setContent for a
// Compose scene to draw, and on the system back runs the innermost enabled BackHandler.
package androidx.activity

import android.app.Activity
import androidx.compose.runtime.Composable

open class ComponentActivity : Activity() {
    /** What setContent was given, with this activity as LocalContext; null before setContent. */
    var content: (@Composable () -> Unit)? = null
        internal set
    internal val backHandlers = mutableListOf<BackCallback>()

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val handler = backHandlers.lastOrNull { it.enabled }
        // With no enabled handler back does what Android does: it finishes the activity.
        if (handler != null) handler.onBack() else super.onBackPressed()
    }
}

internal class BackCallback(var enabled: Boolean, var onBack: () -> Unit)
