// Stand-in for androidx.compose.ui.platform.LocalContext, which only Android's Compose UI has:
// the Context that setContent provides to the composition.
package androidx.compose.ui.platform

import android.content.Context
import androidx.compose.runtime.staticCompositionLocalOf

val LocalContext = staticCompositionLocalOf<Context> { error("CompositionLocal LocalContext not present") }
