package com.zalrolix.ubumenyi

/** A tappable item on a story page, shown as an emoji with a label. */
data class Tappable(val emoji: String, val label: String)
