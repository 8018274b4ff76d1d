package com.zalrolix.ubumenyi

/** A story page shown as an emoji with text; [tappables] defaults to none. */
data class StoryPage(val emoji: String, val text: String, val tappables: List<Tappable> = emptyList())
