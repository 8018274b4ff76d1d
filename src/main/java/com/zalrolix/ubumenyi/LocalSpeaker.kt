package com.zalrolix.ubumenyi

import androidx.compose.runtime.compositionLocalOf

/** CompositionLocal providing the shared Speaker, or null when none is provided. */
val LocalSpeaker = compositionLocalOf<Speaker?> { null }
